/*
 * Builds the search-options dialog and keeps its views consistent with one another. It has a name
 * field, three option boxes and four filter sections: types, size range, date range, and hex
 * header and trailer signatures. Each section is switched by a check box that shows or hides its
 * panel. The constructor wires rows and fields to listeners, fills them through
 * SearchSettings.load, then calls updateAllStates. That call unchecks filters whose fields are
 * empty, syncs panel visibility and puts the size and date bounds in ascending order. Size, date
 * and signature pickers open as child dialogs that write back into the fields, and text watchers
 * keep each label showing the parsed value. Confirming reruns updateAllStates, saves all values
 * through SearchSettings.save and sends a result.
 */
package com.selmevan.finder.dialog;

import android.content.Context;
import android.os.Handler;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import com.selmevan.finder.AppConfig;
import com.selmevan.finder.SearchSettings;
import com.selmevan.finder.core.model.SignaturePreset;
import com.selmevan.finder.core.model.SizeRange;
import com.selmevan.finder.ui.helper.DialogHelper;
import com.selmevan.finder.ui.support.CheckBoxToggleListener;
import com.selmevan.finder.ui.support.HexInputFilter;
import com.selmevan.finder.ui.support.SearchTextFilter;
import com.selmevan.finder.util.Formatter;
import com.selmevan.finder.util.ValueParser;
import com.selmevan.finder.util.ViewHelper;
import com.selmevan.finder.util.ViewUtils;

import v89.selmevan.findeR.R;

/**
 * All the state is held in view fields and two child-dialog references, and the private helpers
 * each null-check the views they touch before using them.
 */
public final class SearchOptionsDialog extends BaseDialog {
	// name, hex bytes, offset
	private static final String[][] HEADER_SIGNATURES = {
		{
			"JPEG",
			"FF D8 FF",
			""
		},
		{
			"PNG",
			"89 50 4E 47 0D 0A 1A 0A",
			""
		},
		{
			"GIF",
			"47 49 46 38",
			""
		},
		{
			"WEBP",
			"52 49 46 46 ?? ?? ?? ?? 57 45 42 50",
			""
		},
		{
			"BMP",
			"42 4D",
			""
		},
		{
			"WAV",
			"57 41 56 45 66 6D 74 20",
			"8"
		},
		{
			"ZIP APK",
			"50 4B 03 04",
			""
		},
		{
			"7Z",
			"37 7A BC AF 27 1C",
			""
		},
		{
			"PDF",
			"25 50 44 46",
			""
		},
		{
			"PPT",
			"A0 46 1D F0",
			"512"
		}
	};
	/**
	 * Same row layout as the header table: a display name, space-separated hex bytes and an offset
	 * string, which is copied as-is into the trailer offset field.
	 */
	private static final String[][] TRAILER_SIGNATURES = {
		{
			"MP3 ID3V1",
			"54 41 47",
			"125"
		},
		{
			"PNG IEND",
			"49 45 4E 44",
			"4"
		}
	};
	/**
	 * The size preset dialog that is currently open, or null. It is kept so that opening a new
	 * one, choosing an item or onStop can cancel it.
	 */
	private SizeRangeDialog sizeRangeDialog;
	/**
	 * The signature preset picker that is currently open, or null. It is cancelled for the same
	 * reasons as sizeRangeDialog.
	 */
	private SignaturePickerDialog signaturePickerDialog;
	/**
	 * The scroller around the body, which scrollToBottom uses to bring a newly opened panel into
	 * view.
	 */
	private ScrollView scrollView;
	/**
	 * Hidden or shown as a whole by updateTypePanel, following typeFilterCheck.
	 */
	private View typePanel;
	private View sizePanel;
	private View datePanel;
	private View signaturePanel;
	private EditText nameEdit;
	private CheckBox firstOptionCheck;
	private CheckBox secondOptionCheck;
	private CheckBox thirdOptionCheck;
	private CheckBox typeFilterCheck;
	private CheckBox firstTypeCheck;
	private CheckBox secondTypeCheck;
	private CheckBox thirdTypeCheck;
	private CheckBox fourthTypeCheck;
	private CheckBox fifthTypeCheck;
	private CheckBox customTypeCheck;
	/**
	 * The two custom-type input rows, which are visible only while both customTypeCheck and
	 * typeFilterCheck are checked.
	 */
	private View customFirstRow;
	private View customSecondRow;
	private TextView customFirstLabel;
	private EditText customFirstEdit;
	private TextView customSecondLabel;
	private EditText customSecondEdit;
	private CheckBox sizeCheck;
	private TextView minSizeLabel;
	private EditText minSizeEdit;
	private TextView maxSizeLabel;
	private EditText maxSizeEdit;
	private CheckBox dateCheck;
	private TextView fromDateLabel;
	private EditText fromDateEdit;
	private TextView toDateLabel;
	private EditText toDateEdit;
	private CheckBox signatureCheck;
	private TextView headerHexLabel;
	private EditText headerHexEdit;
	private TextView headerOffsetLabel;
	private EditText headerOffsetEdit;
	private TextView trailerHexLabel;
	private EditText trailerHexEdit;
	private TextView trailerOffsetLabel;
	private EditText trailerOffsetEdit;
	public SearchOptionsDialog(Context context, Handler handler) {
		// The theme resource is picked from AppConfig.darkTheme, so the dialog follows the
		// app-wide dark setting at the moment it is built.
		super(context, AppConfig.darkTheme ? R.style.k : R.style.b, 132, handler);
			View body = ((LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.rv, null, false);
			// The title button restores the default check states and then reruns updateAllStates
			// so that panels and ranges follow. Text fields keep their contents, because
			// resetDefaults only changes check boxes.
			DialogHelper.applyState(ViewUtils.addTitleButton(findViewById(R.id.vy), true, R.drawable.fy, R.string.ko, new View.OnClickListener() {
						@Override
						public final void onClick(View button) {
							// resetDefaults must come first, because updateAllStates derives panel
							// visibility from the check states that it sets.
							SearchOptionsDialog.this.resetDefaults();
							SearchOptionsDialog.this.updateAllStates();
						}
					}), true);
			scrollView = body.findViewById(R.id.xh);
			typePanel = body.findViewById(R.id.ql);
			sizePanel = body.findViewById(R.id.vc);
			datePanel = body.findViewById(R.id.yq);
			signaturePanel = body.findViewById(R.id.aq);
			ViewHelper.styleView(body.findViewById(R.id.gh));
			nameEdit = body.findViewById(R.id.dh);
			// The name watcher is attached before load fills the field, so that any text set later
			// keeps the positive button in step.
			nameEdit.addTextChangedListener(new NameWatcher());
			ViewUtils.setupEditText(nameEdit);
			firstOptionCheck = body.findViewById(R.id.yl);
			View firstOptionRow = body.findViewById(R.id.tl);
			// The whole row is clickable and toggles its check box, so a tap anywhere on the row
			// has the same effect as tapping the box itself.
			firstOptionRow.setOnClickListener(new CheckBoxToggleListener(firstOptionCheck));
			ViewHelper.styleView(firstOptionRow);
			secondOptionCheck = body.findViewById(R.id.zl);
			View secondOptionRow = body.findViewById(R.id.nl);
			secondOptionRow.setOnClickListener(new CheckBoxToggleListener(secondOptionCheck));
			ViewHelper.styleView(secondOptionRow);
			thirdOptionCheck = body.findViewById(R.id.sl);
			View thirdOptionRow = body.findViewById(R.id.ul);
			thirdOptionRow.setOnClickListener(new CheckBoxToggleListener(thirdOptionCheck));
			ViewHelper.styleView(thirdOptionRow);
			typeFilterCheck = body.findViewById(R.id.ll);
			// Changing the type filter updates both the type panel and the custom rows, because
			// the custom rows depend on this box as well.
			typeFilterCheck.setOnCheckedChangeListener(new TypeCheckListener());
			View typeFilterRow = body.findViewById(R.id.hl);
			typeFilterRow.setOnClickListener(new CheckBoxToggleListener(typeFilterCheck));
			ViewHelper.styleView(typeFilterRow);
			firstTypeCheck = body.findViewById(R.id.il);
			View firstTypeRow = body.findViewById(R.id.wl);
			firstTypeRow.setOnClickListener(new CheckBoxToggleListener(firstTypeCheck));
			ViewHelper.styleView(firstTypeRow);
			secondTypeCheck = body.findViewById(R.id.vl);
			View secondTypeRow = body.findViewById(R.id.jl);
			secondTypeRow.setOnClickListener(new CheckBoxToggleListener(secondTypeCheck));
			ViewHelper.styleView(secondTypeRow);
			thirdTypeCheck = body.findViewById(R.id.xl);
			View thirdTypeRow = body.findViewById(R.id.ml);
			thirdTypeRow.setOnClickListener(new CheckBoxToggleListener(thirdTypeCheck));
			ViewHelper.styleView(thirdTypeRow);
			fourthTypeCheck = body.findViewById(R.id.pl);
			View fourthTypeRow = body.findViewById(R.id.fl);
			fourthTypeRow.setOnClickListener(new CheckBoxToggleListener(fourthTypeCheck));
			ViewHelper.styleView(fourthTypeRow);
			fifthTypeCheck = body.findViewById(R.id.tc);
			View fifthTypeRow = body.findViewById(R.id.kc);
			fifthTypeRow.setOnClickListener(new CheckBoxToggleListener(fifthTypeCheck));
			ViewHelper.styleView(fifthTypeRow);
			customTypeCheck = body.findViewById(R.id.rc);
			// The custom type box affects only the visibility of the two custom rows. The row
			// click on the next lines toggles it the same way as the other rows.
			customTypeCheck.setOnCheckedChangeListener(new CustomTypeCheckListener());
			customFirstRow = body.findViewById(R.id.zc);
			customSecondRow = body.findViewById(R.id.lc);
			View customTypeRow = body.findViewById(R.id.bc);
			customTypeRow.setOnClickListener(new CheckBoxToggleListener(customTypeCheck));
			ViewHelper.styleView(customTypeRow);
			customFirstLabel = body.findViewById(R.id.oc);
			ViewHelper.styleView(customFirstLabel);
			customFirstEdit = body.findViewById(R.id.hc);
			ViewUtils.setupEditText(customFirstEdit);
			ViewUtils.addFilter(customFirstEdit, new SearchTextFilter());
			customSecondLabel = body.findViewById(R.id.qc);
			ViewHelper.styleView(customSecondLabel);
			customSecondEdit = body.findViewById(R.id.ec);
			ViewUtils.setupEditText(customSecondEdit);
			ViewUtils.addFilter(customSecondEdit, new SearchTextFilter());
			sizeCheck = body.findViewById(R.id.ac);
			sizeCheck.setOnCheckedChangeListener(new SizePanelCheckListener());
			View sizeRow = body.findViewById(R.id.wc);
			sizeRow.setOnClickListener(new CheckBoxToggleListener(sizeCheck));
			ViewHelper.styleView(sizeRow);
			minSizeLabel = body.findViewById(R.id.mc);
			ViewHelper.styleView(minSizeLabel);
			minSizeEdit = body.findViewById(R.id.xc);
			// Each size watcher rewrites its own label from the title string and the number typed
			// in its field.
			minSizeEdit.addTextChangedListener(new SizeWatcher(minSizeLabel, context.getString(R.string.kk)));
			// The minimum and maximum buttons both open the same size range dialog. A chosen
			// preset replaces both fields at once through setSizeRange.
			body.findViewById(R.id.gc).setOnClickListener(new SizeRangeOpener());
			maxSizeLabel = body.findViewById(R.id.pc);
			ViewHelper.styleView(maxSizeLabel);
			maxSizeEdit = body.findViewById(R.id.dc);
			maxSizeEdit.addTextChangedListener(new SizeWatcher(maxSizeLabel, context.getString(R.string.ik)));
			body.findViewById(R.id.kq).setOnClickListener(new SizeRangeOpener());
			dateCheck = body.findViewById(R.id.bq);
			dateCheck.setOnCheckedChangeListener(new DatePanelCheckListener());
			View dateRow = body.findViewById(R.id.tq);
			dateRow.setOnClickListener(new CheckBoxToggleListener(dateCheck));
			ViewHelper.styleView(dateRow);
			fromDateLabel = body.findViewById(R.id.nq);
			ViewHelper.styleView(fromDateLabel);
			fromDateEdit = body.findViewById(R.id.zq);
			// TYPE_NULL stops the soft keyboard from typing into the field. Dates arrive
			// only through the picker and are parsed back with ValueParser.parseDate.
			fromDateEdit.setInputType(InputType.TYPE_NULL);
			// Both the field itself and its separate button open the date picker, and the picker
			// writes its result back into this field.
			fromDateEdit.setOnClickListener(new DatePickerOpener(fromDateEdit));
			fromDateEdit.addTextChangedListener(new DateWatcher(fromDateLabel, context.getString(R.string.tk)));
			body.findViewById(R.id.oq).setOnClickListener(new DatePickerOpener(fromDateEdit));
			toDateLabel = body.findViewById(R.id.sq);
			ViewHelper.styleView(toDateLabel);
			toDateEdit = body.findViewById(R.id.lq);
			// The "to" date gets the same keyboard-free setup as the "from" date, so it also
			// changes only through the picker.
			toDateEdit.setInputType(InputType.TYPE_NULL);
			toDateEdit.setOnClickListener(new DatePickerOpener(toDateEdit));
			toDateEdit.addTextChangedListener(new DateWatcher(toDateLabel, context.getString(R.string.jk)));
			body.findViewById(R.id.cq).setOnClickListener(new DatePickerOpener(toDateEdit));
			signatureCheck = body.findViewById(R.id.iq);
			signatureCheck.setOnCheckedChangeListener(new SignatureCheckListener());
			View signatureRow = body.findViewById(R.id.eq);
			signatureRow.setOnClickListener(new CheckBoxToggleListener(signatureCheck));
			ViewHelper.styleView(signatureRow);
			headerHexLabel = body.findViewById(R.id.vq);
			ViewHelper.styleView(headerHexLabel);
			headerHexEdit = body.findViewById(R.id.mq);
			// The hex watcher is added before the input filter. On each change it regroups the
			// text into byte pairs and refreshes the header label.
			headerHexEdit.addTextChangedListener(new HexInputWatcher(headerHexLabel, context.getString(R.string.hk)));
			ViewUtils.addFilter(headerHexEdit, new HexInputFilter());
			headerOffsetLabel = body.findViewById(R.id.gq);
			ViewHelper.styleView(headerOffsetLabel);
			headerOffsetEdit = body.findViewById(R.id.fq);
			ViewUtils.setupEditText(headerOffsetEdit);
			// The header button offers only HEADER_SIGNATURES, and a chosen preset fills the
			// header hex and offset fields.
			body.findViewById(R.id.xq).setOnClickListener(new SignaturePickerClickListener(HEADER_SIGNATURES, headerHexEdit, headerOffsetEdit));
			trailerHexLabel = body.findViewById(R.id.pq);
			ViewHelper.styleView(trailerHexLabel);
			trailerHexEdit = body.findViewById(R.id.dq);
			trailerHexEdit.addTextChangedListener(new HexInputWatcher(trailerHexLabel, context.getString(R.string.uk)));
			ViewUtils.addFilter(trailerHexEdit, new HexInputFilter());
			trailerOffsetLabel = body.findViewById(R.id.ye);
			ViewHelper.styleView(trailerOffsetLabel);
			trailerOffsetEdit = body.findViewById(R.id.re);
			ViewUtils.setupEditText(trailerOffsetEdit);
			// The trailer button mirrors the header one, but uses TRAILER_SIGNATURES and the
			// trailer fields.
			body.findViewById(R.id.te).setOnClickListener(new SignaturePickerClickListener(TRAILER_SIGNATURES, trailerHexEdit, trailerOffsetEdit));
			// The views are filled here only after every listener and watcher is attached, so the
			// check listeners and label watchers already see the values restored by this call.
			SearchSettings.load(context, nameEdit, firstOptionCheck, secondOptionCheck, thirdOptionCheck, typeFilterCheck, firstTypeCheck, secondTypeCheck, thirdTypeCheck, fourthTypeCheck, fifthTypeCheck, customTypeCheck, customFirstEdit, customSecondEdit, sizeCheck, minSizeEdit, maxSizeEdit, dateCheck, fromDateEdit, toDateEdit, signatureCheck, headerHexEdit, trailerHexEdit, headerOffsetEdit, trailerOffsetEdit);
			// This runs before the dialog is shown, so the positive button starts out disabled
			// whenever the restored name is blank.
			updateNameState();
			// Normalizes the restored state, unchecking empty filters and ordering the bounds, so
			// the panels open in a consistent layout.
			updateAllStates();
			setTitle(context.getString(R.string.wb));
			setBody(body);
			setPositiveButton(context.getString(R.string.te), new View.OnClickListener() {
						@Override
						public final void onClick(View button) {
						// The keyboard is hidden first, so it does not stay on screen after the
						// result is sent.
						ViewUtils.hideKeyboard(SearchOptionsDialog.this.getOwnerActivity(), SearchOptionsDialog.this.contentView);
						// If any view is missing, the click does nothing, and no settings are
						// saved or sent.
						if(SearchOptionsDialog.this.nameEdit == null || SearchOptionsDialog.this.firstOptionCheck == null || SearchOptionsDialog.this.secondOptionCheck == null || SearchOptionsDialog.this.thirdOptionCheck == null || SearchOptionsDialog.this.typeFilterCheck == null || SearchOptionsDialog.this.firstTypeCheck == null || SearchOptionsDialog.this.secondTypeCheck == null || SearchOptionsDialog.this.thirdTypeCheck == null || SearchOptionsDialog.this.fourthTypeCheck == null || SearchOptionsDialog.this.fifthTypeCheck == null || SearchOptionsDialog.this.customTypeCheck == null || SearchOptionsDialog.this.customFirstEdit == null || SearchOptionsDialog.this.customSecondEdit == null || SearchOptionsDialog.this.sizeCheck == null || SearchOptionsDialog.this.minSizeEdit == null || SearchOptionsDialog.this.maxSizeEdit == null || SearchOptionsDialog.this.dateCheck == null || SearchOptionsDialog.this.fromDateEdit == null || SearchOptionsDialog.this.toDateEdit == null || SearchOptionsDialog.this.signatureCheck == null || SearchOptionsDialog.this.headerHexEdit == null || SearchOptionsDialog.this.trailerHexEdit == null || SearchOptionsDialog.this.headerOffsetEdit == null || SearchOptionsDialog.this.trailerOffsetEdit == null) {
							return;
						}
						// Normalizing again before saving means that filters with empty fields are
						// stored as off, and bounds entered in reverse order are stored swapped.
						SearchOptionsDialog.this.updateAllStates();
						SearchSettings.save(SearchOptionsDialog.this.getContext(), SearchOptionsDialog.this.nameEdit.getText().toString(), SearchOptionsDialog.this.firstOptionCheck.isChecked(), SearchOptionsDialog.this.secondOptionCheck.isChecked(), SearchOptionsDialog.this.thirdOptionCheck.isChecked(), SearchOptionsDialog.this.typeFilterCheck.isChecked(), SearchOptionsDialog.this.firstTypeCheck.isChecked(), SearchOptionsDialog.this.secondTypeCheck.isChecked(), SearchOptionsDialog.this.thirdTypeCheck.isChecked(), SearchOptionsDialog.this.fourthTypeCheck.isChecked(), SearchOptionsDialog.this.fifthTypeCheck.isChecked(), SearchOptionsDialog.this.customTypeCheck.isChecked(), SearchOptionsDialog.this.customFirstEdit.getText().toString(), SearchOptionsDialog.this.customSecondEdit.getText().toString(), SearchOptionsDialog.this.sizeCheck.isChecked(), SearchOptionsDialog.this.minSizeEdit.getText().toString(), SearchOptionsDialog.this.maxSizeEdit.getText().toString(), SearchOptionsDialog.this.dateCheck.isChecked(), SearchOptionsDialog.this.fromDateEdit.getText().toString(), SearchOptionsDialog.this.toDateEdit.getText().toString(), SearchOptionsDialog.this.signatureCheck.isChecked(), SearchOptionsDialog.this.headerHexEdit.getText().toString(), SearchOptionsDialog.this.trailerHexEdit.getText().toString(), SearchOptionsDialog.this.headerOffsetEdit.getText().toString(), SearchOptionsDialog.this.trailerOffsetEdit.getText().toString());
						// The same code is stored in AppConfig.requestCode and passed to
						// sendResult, so readers of either see a matching value.
						AppConfig.requestCode = 351;
						SearchOptionsDialog.this.sendResult(351, null);
					}
				});
			setNegativeButton(context.getString(R.string.fe), null);
			ViewUtils.selectText(nameEdit, -1, -1);
	}

	// Regroups the typed hex digits into space-separated pairs and returns the new text.
	private final String formatHex(final Editable editable) {
		// A null or empty editable returns null without touching the text, which the label code
		// then treats as nothing to show.
		if(editable == null) {
			return null;
		}
		final int length = editable.length();
		if(length <= 0) {
			return null;
		}
		final StringBuilder result = new StringBuilder();
		// Spaces are skipped, so existing grouping is discarded and rebuilt. A space is appended
		// whenever the builder reaches length 2, 5, 8 and so on, so every two kept characters
		// become one group. For example, "FFD8F" becomes "FF D8 F", and "FFD8" first becomes "FF
		// D8 " before its trailing space is dropped.
		for(int index = 0; index < length; index++) {
			final char ch = editable.charAt(index);
			if(ch == ' ') {
				continue;
			}
			result.append(ch);
			if(result.length() % 3 == 2) {
				result.append(' ');
			}
		}
		final int resultLength = result.length();
		final int last = resultLength - 1;
		// drop a trailing space
		editable.replace(0, length, result, 0, resultLength > 0 && result.charAt(last) == ' ' ? last : resultLength);
		return editable.toString();
	}

	/**
	 * The order matters. The check boxes are first unchecked where their fields are empty, and
	 * only then are the panels shown or hidden to match, so a panel never stays open for a filter
	 * that was just turned off. The custom type check runs before the type filter check, so that a
	 * custom box cleared for empty fields counts when deciding whether any type is left.
	 */
	private final void updateAllStates() {
		updateCustomTypeCheck();
		updateTypeFilterCheck();
		updateSizeCheck();
		updateDateCheck();
		updateSignatureCheck();
		updateTypePanel();
		updateCustomTypeRows();
		updateSizePanel();
		updateDatePanel();
		updateSignaturePanel();
		normalizeSizeRange();
		normalizeDateRange();
	}

	// Writes the smaller value into the minimum field and the larger into the maximum field.
	private final void setSizeRange(long first, long second) {
		EditText minEdit = minSizeEdit;
		if(minEdit == null || maxSizeEdit == null) {
			return;
		}
		long smaller;
		// A value below zero means "unset", and the two values are swapped only when both are set
		// and reversed. For example, (500, 100) gives a minimum of 100 and a maximum of 500, while
		// (-1, 100) leaves the minimum empty and sets the maximum to 100.
		if(first >= 0L && second >= 0L && first > second) {
			smaller = second;
		}
		else {
			smaller = first;
		}
		// From here first is reused as the maximum. It takes second unless both are set and
		// first is the larger.
		if(first < 0L || second < 0L || first <= second) {
			first = second;
		}
		// Negative values clear the field instead of writing a number.
		minEdit.setText((smaller < 0L)? null : Long.toString(smaller));
		maxSizeEdit.setText((first >= 0L)? Long.toString(first) : null);
	}

	private final void showDatePicker(EditText dateEdit) {
		// An empty or unparseable field, or a null one, gives -1, which is what the picker
		// receives as its starting value.
		long millis = dateEdit != null ? ValueParser.parseDate(dateEdit.getText().toString(), -1L) : -1L;
		// Each date change inside the picker is written straight into the field through
		// DateChangedListener, rather than waiting for the picker to close.
		new DateSelectDialog(getContext(), new DateChangedListener(dateEdit), millis).show();
	}

	private final void setDate(EditText dateEdit, long millis) {
		if(dateEdit == null) {
			return;
		}
		// Negative millis clear the field, which is how normalizeDateRange empties a bound that
		// was never set.
		dateEdit.setText(millis < 0L ? null : Formatter.formatDate(millis));
	}

	private final void updateSizeLabel(TextView label, Editable editable, String title) {
		if(label != null && editable != null) {
			// An empty or non-numeric field parses to -1, and the label then shows only its title.
			long bytes = ValueParser.parseLong(editable.toString(), -1L);
			label.setText(bytes >= 0L ? Formatter.concat(title, Formatter.formatSize(bytes), " ") : title);
		}
	}

	private final void applySizeRange(Object item) {
		// Items that are not SizeRange, including a null item, are ignored. Going through
		// setSizeRange puts a reversed preset in order as well.
		if(item instanceof SizeRange) {
			SizeRange range = (SizeRange) item;
			setSizeRange(range.min, range.max);
		}
	}

	private final void applySignature(Object item, EditText hexEdit, EditText offsetEdit) {
		if(hexEdit != null && offsetEdit != null && item instanceof SignaturePreset) {
			SignaturePreset preset = (SignaturePreset) item;
			// Setting the hex text fires HexInputWatcher, so the preset bytes are regrouped and
			// the label is refreshed at once.
			hexEdit.setText(preset.hex);
			offsetEdit.setText(preset.offset);
		}
	}

	private final void showSignaturePicker(String[][] presets, EditText hexEdit, EditText offsetEdit) {
		if(hexEdit != null && offsetEdit != null) {
			(signaturePickerDialog = new SignaturePickerDialog(getContext(), presets, hexEdit.getText().toString(), offsetEdit.getText().toString(),
					new SignatureItemClickListener(hexEdit, offsetEdit))).show();
		}
	}

	private final void updateNameState() {
		EditText edit = this.nameEdit;
		if(edit == null) {
			return;
		}
		// The search can be confirmed only while the name field holds non-blank text, and this is
		// re-run on every name edit.
		setPositiveEnabled(!ValueParser.isBlank(edit.getText()));
	}

	private final void updateDateLabel(TextView label, Editable editable, String title) {
		if(label != null && editable != null) {
			// Unparseable or empty text leaves the label showing only the title, and parsed dates
			// are appended in date-time form.
			long millis = ValueParser.parseDate(editable.toString(), -1L);
			label.setText(millis >= 0L ? Formatter.concat(title, Formatter.formatDateTime(millis, true), " ") : title);
		}
	}

	/**
	 * The scroll is posted rather than run at once, so it happens after the panel that was just
	 * made visible has been laid out. View.FOCUS_DOWN scrolls to the bottom.
	 */
	private final void scrollToBottom() {
		ScrollView view = scrollView;
		if(view == null) {
			return;
		}
		// While the body is not on screen, for example when check boxes change during
		// construction, no scroll is queued.
		if(view.isShown()) {
			scrollView.postDelayed(new Runnable() {
				@Override
				public final void run() {
					if(SearchOptionsDialog.this.scrollView == null) {
						return;
					}
					SearchOptionsDialog.this.scrollView.fullScroll(View.FOCUS_DOWN);
				}
			}, 0L);
		}
	}

	private final void updateHexLabel(TextView label, Editable editable, String title) {
		if(label != null && editable != null) {
			// formatHex also rewrites the field itself, so this call both regroups the visible
			// text and yields the string used for the label.
			String hex = ValueParser.trimChar(formatHex(editable), '\u007f');
			label.setText(!ValueParser.isEmpty(hex) ? Formatter.concat(title, hex, " ") : title);
		}
	}

	private final void resetDefaults() {
		if(nameEdit == null || firstOptionCheck == null || secondOptionCheck == null || thirdOptionCheck == null || typeFilterCheck == null || firstTypeCheck == null || secondTypeCheck == null || thirdTypeCheck == null || fourthTypeCheck == null || fifthTypeCheck == null || customTypeCheck == null || customFirstEdit == null || customSecondEdit == null || sizeCheck == null || minSizeEdit == null || maxSizeEdit == null || dateCheck == null || fromDateEdit == null || toDateEdit == null || signatureCheck == null || headerHexEdit == null || trailerHexEdit == null || headerOffsetEdit == null || trailerOffsetEdit == null) {
			return;
		}
		// Only check states are reset, and every box is cleared except firstTypeCheck. That box
		// stays on, so the type filter still has a type if it is turned on again.
		firstOptionCheck.setChecked(false);
		secondOptionCheck.setChecked(false);
		thirdOptionCheck.setChecked(false);
		typeFilterCheck.setChecked(false);
		firstTypeCheck.setChecked(true);
		secondTypeCheck.setChecked(false);
		thirdTypeCheck.setChecked(false);
		fourthTypeCheck.setChecked(false);
		fifthTypeCheck.setChecked(false);
		customTypeCheck.setChecked(false);
		sizeCheck.setChecked(false);
		dateCheck.setChecked(false);
		signatureCheck.setChecked(false);
	}

	private final void updateTypePanel() {
		CheckBox box = typeFilterCheck;
		if(box != null) {
			View view = typePanel;
			if(view != null) {
				// GONE rather than INVISIBLE, so a hidden panel takes no space in the scroll view.
				view.setVisibility(box.isChecked() ? View.VISIBLE : View.GONE);
			}
		}
	}

	// Turns the type filter off when no type is selected.
	private final void updateTypeFilterCheck() {
		if(typeFilterCheck != null) {
			CheckBox box = firstTypeCheck;
			// The filter is switched off only when all six type boxes, including the custom one,
			// are unchecked. It is never switched on here.
			if(box != null && secondTypeCheck != null && thirdTypeCheck != null && fourthTypeCheck != null && fifthTypeCheck != null && customTypeCheck != null && !box.isChecked()
					&& !secondTypeCheck.isChecked() && !thirdTypeCheck.isChecked() && !fourthTypeCheck.isChecked() && !fifthTypeCheck.isChecked() && !customTypeCheck.isChecked()) {
				typeFilterCheck.setChecked(false);
			}
		}
	}

	/**
	 * The custom rows show only when both the custom type box and the type filter box are checked.
	 * Otherwise both rows are GONE.
	 */
	private final void updateCustomTypeRows() {
		CheckBox box = this.customTypeCheck;
		if(box != null && typeFilterCheck != null && this.customFirstRow != null && customSecondRow != null) {
			int visibility;
			if(box.isChecked() && typeFilterCheck.isChecked()) {
				visibility = View.VISIBLE;
			}
			else {
				visibility = View.GONE;
			}
			this.customFirstRow.setVisibility(visibility);
			customSecondRow.setVisibility(visibility);
		}
	}

	private final void updateCustomTypeCheck() {
		EditText edit = this.customFirstEdit;
		if(edit != null && customSecondEdit != null && customTypeCheck != null) {
			String first = edit.getText().toString();
			String second = customSecondEdit.getText().toString();
			// Custom type stays on only while at least one of its two fields has text, and an
			// emptied pair turns it off.
			if(ValueParser.isEmpty(first) && ValueParser.isEmpty(second)) {
				customTypeCheck.setChecked(false);
			}
		}
	}

	private final void updateSizePanel() {
		CheckBox box = this.sizeCheck;
		if(box != null) {
			View view = this.sizePanel;
			if(view != null) {
				view.setVisibility(box.isChecked() ? View.VISIBLE : View.GONE);
			}
		}
	}

	private final void updateSizeCheck() {
		EditText edit = minSizeEdit;
		if(edit != null && maxSizeEdit != null && sizeCheck != null) {
			String min = edit.getText().toString();
			String max = maxSizeEdit.getText().toString();
			// The size filter is turned off when both bounds are empty, and one bound alone keeps
			// it on.
			if(ValueParser.isEmpty(min) && ValueParser.isEmpty(max)) {
				sizeCheck.setChecked(false);
			}
		}
	}

	private final void showSizeRangeDialog() {
		if(minSizeEdit != null && maxSizeEdit != null) {
			(sizeRangeDialog = new SizeRangeDialog(getContext(), ValueParser.parseLong(minSizeEdit.getText().toString(), -1L),
					ValueParser.parseLong(maxSizeEdit.getText().toString(), -1L), new SizeRangeItemClickListener())).show();
		}
	}

	private final void dismissSizeRangeDialog() {
		SizeRangeDialog dialog = sizeRangeDialog;
		if(dialog == null) {
			return;
		}
		// The reference is cleared after cancelling, so that later calls, such as from onStop, do
		// nothing.
		dialog.cancel();
		sizeRangeDialog = null;
	}

	private final void normalizeSizeRange() {
		EditText edit = minSizeEdit;
		if(edit != null && maxSizeEdit != null) {
			// The current field text is fed back through setSizeRange, so reversed bounds are
			// swapped and unparseable text is cleared.
			setSizeRange(ValueParser.parseLong(edit.getText().toString(), -1L),
					ValueParser.parseLong(maxSizeEdit.getText().toString(), -1L));
		}
	}

	private final void updateDatePanel() {
		CheckBox box = dateCheck;
		if(box != null) {
			View view = datePanel;
			if(view != null) {
				view.setVisibility(box.isChecked() ? View.VISIBLE : View.GONE);
			}
		}
	}

	private final void updateDateCheck() {
		EditText edit = fromDateEdit;
		if(edit != null && toDateEdit != null && dateCheck != null) {
			String from = edit.getText().toString();
			String to = toDateEdit.getText().toString();
			// The date filter is turned off only when both dates are empty.
			if(ValueParser.isEmpty(from) && ValueParser.isEmpty(to)) {
				dateCheck.setChecked(false);
			}
		}
	}

	// Puts the earlier date into the "from" field and the later one into the "to" field.
	private final void normalizeDateRange() {
		EditText edit = fromDateEdit;
		if(edit != null && toDateEdit != null) {
			long from = ValueParser.parseDate(edit.getText().toString(), -1L);
			long to = ValueParser.parseDate(toDateEdit.getText().toString(), -1L);
			// The values are swapped only when both dates parse and "from" is after "to". When one
			// side is unset, each field keeps its own value, and unparseable text is cleared by
			// setDate.
			long earlier = from >= 0L && to >= 0L && from > to ? to : from;
			long later = from < 0L || to < 0L || from <= to ? to : from;
			setDate(fromDateEdit, earlier);
			setDate(toDateEdit, later);
		}
	}

	private final void updateSignaturePanel() {
		CheckBox box = signatureCheck;
		if(box != null) {
			View view = signaturePanel;
			if(view != null) {
				view.setVisibility(box.isChecked() ? View.VISIBLE : View.GONE);
			}
		}
	}

	private final void updateSignatureCheck() {
		EditText edit = headerHexEdit;
		if(edit != null && trailerHexEdit != null && signatureCheck != null) {
			String header = edit.getText().toString();
			String trailer = trailerHexEdit.getText().toString();
			// Only the two hex fields are checked, so offsets with no hex bytes do not keep the
			// signature filter on.
			if(ValueParser.isEmpty(header) && ValueParser.isEmpty(trailer)) {
				signatureCheck.setChecked(false);
			}
		}
	}

	private final void dismissSignaturePicker() {
		SignaturePickerDialog dialog = signaturePickerDialog;
		if(dialog == null) {
			return;
		}
		dialog.cancel();
		signaturePickerDialog = null;
	}

	@Override
	public final void onStop() {
		// The child dialogs are cancelled before the base class stops, so a size or signature
		// picker is not left open over a stopped dialog.
		dismissSizeRangeDialog();
		dismissSignaturePicker();
		super.onStop();
	}

	private final class HexInputWatcher implements TextWatcher {
		private final TextView label;
		private final String title;
		// guards against re-entry while the text is being reformatted
		private boolean updating;

		private HexInputWatcher(TextView label, String title) {
			this.label = label;
			this.title = title;
			this.updating = false;
		}

		@Override
		public final void afterTextChanged(Editable editable) {
			if(updating) {
				return;
			}
			updating = true;
			SearchOptionsDialog.this.updateHexLabel(label, editable, title);
			updating = false;
		}

		@Override
		public final void beforeTextChanged(CharSequence sequence, int start, int count, int after) {}

		@Override
		public final void onTextChanged(CharSequence sequence, int start, int before, int count) {}
	}

	private final class SignatureItemClickListener implements AdapterView.OnItemClickListener {
		private final EditText hexEdit;
		private final EditText offsetEdit;

		public SignatureItemClickListener(EditText hexEdit, EditText offsetEdit) {
			this.hexEdit = hexEdit;
			this.offsetEdit = offsetEdit;
		}

		@Override
		public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// A null parent passes a null item, which applySignature ignores, and the picker is
			// closed whether or not anything was applied.
			SearchOptionsDialog.this.applySignature(parent == null ? null : parent.getItemAtPosition(position), hexEdit, offsetEdit);
			SearchOptionsDialog.this.dismissSignaturePicker();
		}
	}

	private final class SignaturePickerClickListener implements View.OnClickListener {
		private final String[][] presets;
		private final EditText hexEdit;
		private final EditText offsetEdit;

		public SignaturePickerClickListener(String[][] presets, EditText hexEdit, EditText offsetEdit) {
			this.presets = presets;
			this.hexEdit = hexEdit;
			this.offsetEdit = offsetEdit;
		}

		@Override
		public final void onClick(View view) {
			// Any picker that is already open is cancelled first, so that at most one signature
			// picker exists at a time.
			SearchOptionsDialog.this.dismissSignaturePicker();
			SearchOptionsDialog.this.showSignaturePicker(presets, hexEdit, offsetEdit);
		}
	}

	private final class SignatureCheckListener implements CompoundButton.OnCheckedChangeListener {
		@Override
		public final void onCheckedChanged(CompoundButton button, boolean checked) {
			// Visibility always follows the box, but scrolling happens only when the panel opens,
			// since a newly shown section sits lower in the list.
			SearchOptionsDialog.this.updateSignaturePanel();
			if(checked) {
				SearchOptionsDialog.this.scrollToBottom();
			}
		}
	}

	private final class DateWatcher implements TextWatcher {
		private final TextView label;
		private final String title;

		private DateWatcher(TextView label, String title) {
			this.label = label;
			this.title = title;
		}

		@Override
		public final void afterTextChanged(Editable editable) {
			// Runs on every change to the date field, including text set by the picker or by
			// normalizeDateRange, so the label never lags the field.
			SearchOptionsDialog.this.updateDateLabel(label, editable, title);
		}

		@Override
		public final void beforeTextChanged(CharSequence sequence, int start, int count, int after) {}

		@Override
		public final void onTextChanged(CharSequence sequence, int start, int before, int count) {}
	}

	private final class DateChangedListener implements DatePicker.OnDateChangedListener {
		private final EditText dateEdit;

		public DateChangedListener(EditText dateEdit) {
			this.dateEdit = dateEdit;
		}

		@Override
		public final void onDateChanged(DatePicker picker, int year, int month, int day) {
			// The year, month and day are passed as the picker gives them. If conversion fails and
			// returns -1, setDate clears the field.
			SearchOptionsDialog.this.setDate(dateEdit, ValueParser.toMillis(year, month, day, -1L));
		}
	}

	private final class DatePickerOpener implements View.OnClickListener {
		private final EditText dateEdit;

		public DatePickerOpener(EditText dateEdit) {
			this.dateEdit = dateEdit;
		}

		@Override
		public final void onClick(View view) {
			// The picker receives the field it was opened for, so the "from" and "to" openers
			// never write into each other's field.
			SearchOptionsDialog.this.showDatePicker(dateEdit);
		}
	}

	private final class DatePanelCheckListener implements CompoundButton.OnCheckedChangeListener {
		@Override
		public final void onCheckedChanged(CompoundButton button, boolean checked) {
			// Mirrors the signature listener: the panel follows the box, and a newly opened date
			// panel is scrolled into view.
			SearchOptionsDialog.this.updateDatePanel();
			if(checked) {
				SearchOptionsDialog.this.scrollToBottom();
			}
		}
	}

	private final class SizeWatcher implements TextWatcher {
		private final TextView label;
		private final String title;

		private SizeWatcher(TextView label, String title) {
			this.label = label;
			this.title = title;
		}

		@Override
		public final void afterTextChanged(Editable editable) {
			// Rewrites the label for whichever bound this watcher was built with, the minimum or
			// the maximum.
			SearchOptionsDialog.this.updateSizeLabel(label, editable, title);
		}

		@Override
		public final void beforeTextChanged(CharSequence sequence, int start, int count, int after) {}

		@Override
		public final void onTextChanged(CharSequence sequence, int start, int before, int count) {}
	}

	private final class SizeRangeItemClickListener implements AdapterView.OnItemClickListener {
		@Override
		public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// A null parent gives a null item, which applySizeRange ignores, and the size dialog
			// is closed after any choice.
			SearchOptionsDialog.this.applySizeRange(parent == null ? null : parent.getItemAtPosition(position));
			SearchOptionsDialog.this.dismissSizeRangeDialog();
		}
	}

	private final class SizeRangeOpener implements View.OnClickListener {
		@Override
		public final void onClick(View view) {
			// Cancels any open size dialog first, so repeated taps on either size button never
			// stack dialogs.
			SearchOptionsDialog.this.dismissSizeRangeDialog();
			SearchOptionsDialog.this.showSizeRangeDialog();
		}
	}

	private final class SizePanelCheckListener implements CompoundButton.OnCheckedChangeListener {
		@Override
		public final void onCheckedChanged(CompoundButton button, boolean checked) {
			// Mirrors the date and signature listeners: the panel follows the box, and it is
			// scrolled to only when it opens.
			SearchOptionsDialog.this.updateSizePanel();
			if(checked) {
				SearchOptionsDialog.this.scrollToBottom();
			}
		}
	}

	private final class CustomTypeCheckListener implements CompoundButton.OnCheckedChangeListener {
		@Override
		public final void onCheckedChanged(CompoundButton button, boolean checked) {
			// Only the custom rows change here, and the type panel itself is left alone.
			SearchOptionsDialog.this.updateCustomTypeRows();
		}
	}

	private final class TypeCheckListener implements CompoundButton.OnCheckedChangeListener {
		@Override
		public final void onCheckedChanged(CompoundButton button, boolean checked) {
			// Both updates are needed, because the custom rows are visible only when this box and
			// the custom type box are both checked.
			SearchOptionsDialog.this.updateTypePanel();
			SearchOptionsDialog.this.updateCustomTypeRows();
		}
	}

	private final class NameWatcher implements TextWatcher {
		@Override
		public final void afterTextChanged(Editable editable) {
			// Re-evaluates the positive button on every edit, so clearing the name disables
			// confirmation at once.
			SearchOptionsDialog.this.updateNameState();
		}

		@Override
		public final void beforeTextChanged(CharSequence sequence, int start, int count, int after) {}

		@Override
		public final void onTextChanged(CharSequence sequence, int start, int before, int count) {}
	}
}
