/*
 * Opens the dialog through MainActivity and drives it by view ids, checking defaults, the positive
 * button, input filters, pickers, reset, saving and cancel. Every test first calls start, which
 * stores the newest dialog in the dialog field that the lookup helpers read. click then idles the
 * main looper, so posted work is done before the asserts run.
 */
package com.selmevan.finder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.ListView;
import android.widget.TextView;

import com.selmevan.finder.dialog.DateSelectDialog;
import com.selmevan.finder.dialog.SearchOptionsDialog;
import com.selmevan.finder.dialog.SignaturePickerDialog;
import com.selmevan.finder.dialog.SizeRangeDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import v89.selmevan.findeR.R;

/**
 * Drives the search options dialog as the launcher opens it, one test a job of shared/JOBS.md.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchOptionsDialogTest {
	/**
	 * These are the box ids the default, reset and reload tests loop over. On a fresh start the
	 * tests expect R.id.il to be the only one checked.
	 */
	private static final int[] BOXES = {R.id.yl, R.id.zl, R.id.sl, R.id.ll, R.id.il, R.id.vl, R.id.xl, R.id.pl, R.id.tc, R.id.rc, R.id.ac, R.id.bq, R.id.iq};
	private Dialog dialog;

	/**
	 * A second start within one test launches a new activity, whose dialog reads whatever the
	 * earlier dialog saved.
	 */
	private Dialog start() {
		Robolectric.buildActivity(MainActivity.class).setup();
		return dialog = ShadowDialog.getLatestDialog();
	}

	private TextView view(int id) {
		return (TextView) dialog.findViewById(id);
	}

	private boolean checked(int id) {
		return ((CheckBox) dialog.findViewById(id)).isChecked();
	}

	private boolean shown(int id) {
		return dialog.findViewById(id).getVisibility() == View.VISIBLE;
	}

	private void click(int id) {
		dialog.findViewById(id).performClick();
		// This runs queued main-looper tasks, such as the result Message that confirming posts, so
		// the toast and requestCode are set before the asserts.
		shadowOf(Looper.getMainLooper()).idle();
	}

	// the list or date picker of the picker opened last
	private static View pickerBody() {
		// This takes the first child of the picker's body, which is the single view each picker
		// hands to setBody.
		return ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_body)).getChildAt(0);
	}

	/**
	 * performItemClick with a null view still calls the list's item click listener with that
	 * position, as a real tap would.
	 */
	private static void pick(int position) {
		((ListView) pickerBody()).performItemClick(null, position, position);
	}

	private static boolean lightTheme(Dialog dialog) {
		TypedValue value = new TypedValue();
		// A nonzero isLightTheme in the dialog's own theme means a light style was applied.
		dialog.getContext().getTheme().resolveAttribute(android.R.attr.isLightTheme, value, true);
		return value.data != 0;
	}

	@Test
	public void startOpensTheDialogWithTheDefaultsAndTheNightStyle() {
		start();
		assertTrue(dialog instanceof SearchOptionsDialog && dialog.isShowing());
		assertEquals("Search options", view(R.id.dialog_title).getText().toString());
		for(int id : new int[] {R.id.dh, R.id.tl, R.id.hl, R.id.wc, R.id.tq, R.id.eq}) {
			assertTrue(shown(id));
		}
		for(int id : BOXES) {
			assertEquals(id == R.id.il, checked(id));
		}
		assertEquals("", view(R.id.dh).getText().toString());
		assertFalse(shown(R.id.ql) || shown(R.id.vc) || shown(R.id.yq) || shown(R.id.aq));
		assertTrue(lightTheme(dialog));
		// The night qualifier changes uiMode, so the next start sets darkTheme, and the new
		// dialog's theme must then not be light.
		RuntimeEnvironment.setQualifiers("+night");
		assertFalse(lightTheme(start()));
	}

	@Test
	public void searchIsEnabledOnlyWhileTheNameIsNotBlank() {
		start();
		assertFalse(view(R.id.dialog_positive).isEnabled());
		view(R.id.dh).setText("report");
		assertTrue(view(R.id.dialog_positive).isEnabled());
		view(R.id.dh).setText("  ");
		assertFalse(view(R.id.dialog_positive).isEnabled());
	}

	@Test
	public void rowsToggleTheirBoxesAndTheTypeFilterShowsItsPanels() {
		start();
		click(R.id.tl);
		assertTrue(checked(R.id.yl));
		click(R.id.bc);
		assertFalse(shown(R.id.ql) || shown(R.id.zc));
		click(R.id.hl);
		assertTrue(shown(R.id.ql) && shown(R.id.zc) && shown(R.id.lc));
		// The hc field drops '/' and ':' as they are set, so "a/b:c" must read "abc".
		view(R.id.hc).setText("a/b:c");
		assertEquals("abc", view(R.id.hc).getText().toString());
		view(R.id.hc).setText("");
		click(R.id.wl);
		view(R.id.dh).setText("x");
		click(R.id.dialog_positive);
		// After confirming with the custom type fields left empty, the test expects rc and ll
		// unchecked and the ql panel hidden.
		assertFalse(checked(R.id.rc) || checked(R.id.ll) || shown(R.id.ql));
	}

	@Test
	public void sizeLabelsPickerAndConfirmOrderTheRange() {
		start();
		click(R.id.wc);
		assertTrue(shown(R.id.vc));
		view(R.id.xc).setText("1536");
		// formatSize gives 1536 / 1024 = 1.5 and then "KB", which is why the label reads 1.5 KB.
		assertEquals("Min size 1.5 KB", view(R.id.mc).getText().toString());
		click(R.id.gc);
		Dialog picker = ShadowDialog.getLatestDialog();
		assertTrue(picker instanceof SizeRangeDialog);
		// Row 1 is 100 KB to 1 MB, so the pick must close the picker, write 102400 into xc and
		// label the max as 1 MB.
		pick(1);
		assertFalse(picker.isShowing());
		assertEquals("102400", view(R.id.xc).getText().toString());
		assertEquals("Max size 1 MB", view(R.id.pc).getText().toString());
		click(R.id.kq);
		pick(0);
		// Row 0 has an open lower bound of -1, which leaves the min field empty.
		assertEquals("", view(R.id.xc).getText().toString());
		view(R.id.xc).setText("900");
		view(R.id.dc).setText("30");
		view(R.id.dh).setText("x");
		// The min 900 and max 30 are swapped on confirm, so the smaller value ends up as the min.
		click(R.id.dialog_positive);
		assertEquals("30", view(R.id.xc).getText().toString());
		assertEquals("900", view(R.id.dc).getText().toString());
		assertTrue(checked(R.id.ac));
	}

	@Test
	public void emptySectionsAreUncheckedOnConfirm() {
		start();
		click(R.id.wc);
		click(R.id.tq);
		click(R.id.eq);
		view(R.id.dh).setText("x");
		click(R.id.dialog_positive);
		assertFalse(checked(R.id.ac) || checked(R.id.bq) || checked(R.id.iq));
	}

	@Test
	public void datePickerWritesTheFieldAtOnceAndConfirmOrdersTheDates() {
		start();
		click(R.id.tq);
		click(R.id.zq);
		assertTrue(ShadowDialog.getLatestDialog() instanceof DateSelectDialog);
		((DatePicker) pickerBody()).updateDate(2024, 1, 29);
		assertEquals("2024-02-29", view(R.id.zq).getText().toString());
		assertEquals("From 2024-02-29 00:00:00", view(R.id.nq).getText().toString());
		click(R.id.cq);
		((DatePicker) pickerBody()).updateDate(2023, 6, 1);
		view(R.id.dh).setText("x");
		// Confirming puts the earlier of the two dates, 1 July 2023, in zq and the later one in
		// lq.
		click(R.id.dialog_positive);
		assertEquals("2023-07-01", view(R.id.zq).getText().toString());
		assertEquals("2024-02-29", view(R.id.lq).getText().toString());
	}

	@Test
	public void signatureHexIsFilteredAndPairedAndPresetsFillHexAndOffset() {
		start();
		click(R.id.eq);
		// 'x' is not a hex digit, so it is dropped, and the rest is grouped in pairs: "AB?CD"
		// becomes "AB", "?C", "D".
		view(R.id.mq).setText("AB?xCD");
		assertEquals("AB ?C D", view(R.id.mq).getText().toString());
		assertEquals("Header hex AB ?C D", view(R.id.vq).getText().toString());
		click(R.id.xq);
		assertTrue(ShadowDialog.getLatestDialog() instanceof SignaturePickerDialog);
		pick(3);
		assertEquals("52 49 46 46 ?? ?? ?? ?? 57 45 42 50", view(R.id.mq).getText().toString());
		click(R.id.te);
		// Picking a preset from the second picker fills both its hex and its offset field.
		pick(1);
		assertEquals("49 45 4E 44", view(R.id.dq).getText().toString());
		assertEquals("4", view(R.id.re).getText().toString());
	}

	@Test
	public void resetClearsEveryBoxButTheFirstTypeAndKeepsTexts() {
		start();
		for(int id : new int[] {R.id.tl, R.id.hl, R.id.jl, R.id.wc}) {
			click(id);
		}
		view(R.id.xc).setText("5");
		ViewGroup bar = dialog.findViewById(R.id.vy);
		// Reset is the last child of the title bar, where ViewUtils.addTitleButton places a button
		// when atEnd is true.
		View reset = bar.getChildAt(bar.getChildCount() - 1);
		assertEquals("Reset", reset.getContentDescription());
		// After reset only R.id.il is expected checked, while the typed "5" stays in the field.
		reset.performClick();
		for(int id : BOXES) {
			assertEquals(id == R.id.il, checked(id));
		}
		assertEquals("5", view(R.id.xc).getText().toString());
	}

	@Test
	public void confirmSavesSendsTheResultAndReopensWithTheSavedValues() {
		start();
		view(R.id.dh).setText("notes");
		for(int id : new int[] {R.id.ul, R.id.hl, R.id.kc, R.id.bc, R.id.wc, R.id.eq}) {
			click(id);
		}
		view(R.id.ec).setText("txt");
		view(R.id.dc).setText("4096");
		view(R.id.dq).setText("FFD9");
		view(R.id.re).setText("2");
		// The test expects confirm to close the dialog, leave 351 in AppConfig.requestCode and
		// show the saved toast.
		click(R.id.dialog_positive);
		assertFalse(dialog.isShowing());
		assertEquals(351, AppConfig.requestCode);
		assertEquals("Search options saved", ShadowToast.getTextOfLatestToast());
		start();
		assertEquals("notes", view(R.id.dh).getText().toString());
		for(int id : BOXES) {
			assertEquals(id == R.id.sl || id == R.id.ll || id == R.id.il || id == R.id.tc || id == R.id.rc || id == R.id.ac || id == R.id.iq, checked(id));
		}
		assertEquals("txt", view(R.id.ec).getText().toString());
		// 4096 / 1024 = 4 with no decimal left, so the label reads 4 KB, and "FFD9" comes back
		// paired as "FF D9".
		assertEquals("Max size 4 KB", view(R.id.pc).getText().toString());
		assertEquals("FF D9", view(R.id.dq).getText().toString());
		assertEquals("2", view(R.id.re).getText().toString());
		assertTrue(shown(R.id.ql) && shown(R.id.zc) && shown(R.id.vc) && shown(R.id.aq));
	}

	@Test
	public void cancelClosesAndSavesNothing() {
		start();
		view(R.id.dh).setText("notes");
		click(R.id.tl);
		// Cancel must close without a toast, and a fresh start must show an empty name and yl
		// unchecked, so nothing was written.
		click(R.id.dialog_negative);
		assertFalse(dialog.isShowing());
		assertNull(ShadowToast.getTextOfLatestToast());
		start();
		assertEquals("", view(R.id.dh).getText().toString());
		assertFalse(checked(R.id.yl));
	}

	@Test
	public void closingTheDialogClosesAnOpenPicker() {
		start();
		click(R.id.wc);
		click(R.id.gc);
		Dialog sizePicker = ShadowDialog.getLatestDialog();
		dialog.dismiss();
		assertFalse(sizePicker.isShowing());
		start();
		click(R.id.eq);
		click(R.id.te);
		Dialog signaturePicker = ShadowDialog.getLatestDialog();
		dialog.dismiss();
		assertFalse(signaturePicker.isShowing());
	}
}
