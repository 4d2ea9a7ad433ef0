/*
 * Builds a landscape Letter PDF report of tracked entries, either for one chosen month or for the
 * 30 days up to today, and hands the document to the inherited outputToFile. The constructor fixes
 * the mode. generatePDF then calls fetchData, which loads entries, medication records,
 * custom-question answers and timestamped notes into maps keyed by day or by entry id. It then
 * draws three page groups: a calendar grid of daily values, a graph page with the sleep line (plus
 * an extra medication grid when medications overflow), and daily notes that spill onto further
 * pages. All drawing methods share mCurrentPage, the layout fields that fetchData and generatePDF
 * may change, and the day-to-column mapping of getDayPositionForMonthAndDay; finish closes the
 * document afterwards.
 */
package com.lorrozo.tracker.report;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.pdf.PdfDocument;
import android.print.PrintAttributes;
import android.print.pdf.PrintedPdfDocument;
import android.util.Log;
import android.widget.Toast;

import com.lorrozo.tracker.R;
import com.lorrozo.tracker.export.FileHelper;
import com.lorrozo.tracker.models.QuestionType;
import com.lorrozo.tracker.models.YesNo;
import com.lorrozo.tracker.realm.models.Entry;
import com.lorrozo.tracker.realm.models.EntryMedication;
import com.lorrozo.tracker.realm.models.EntryQuestion;
import com.lorrozo.tracker.realm.models.Medication;
import com.lorrozo.tracker.realm.models.Question;
import com.lorrozo.tracker.realm.models.TimestampedNote;
import com.lorrozo.tracker.util.LanguageUtil;
import com.lorrozo.tracker.util.PreferencesUtil;

import io.realm.Realm;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.text.WordUtils;

/**
 * Renders the tracked entries of a month or of the last 30 days as a PDF report.
 */

public class PDFHelper extends FileHelper {
    /**
     * Database handle passed to every query in fetchData; it is only read here, never opened or
     * closed.
     */
    private Realm realm;
    /**
     * Entries of the range keyed "month-day", where month is the zero-based Calendar.MONTH value,
     * e.g. "0-25" for the 25th of the first month; a second entry on the same day replaces the
     * first in the map.
     */
    private Map<String,Entry> entries;
    /**
     * Medication records grouped first by entry id, then by medication id, so a grid cell needs
     * two map lookups.
     */
    private Map<String,Map<String,EntryMedication>> entryMedications;
    /**
     * Custom-question answers grouped first by entry id, then by question id.
     */
    private Map<String,Map<String,EntryQuestion>> entryCustomQuestion;
    /**
     * Timestamped notes per entry id, kept in the order the query returned them.
     */
    private Map<String,List<TimestampedNote>> timestampedNotes;
    /**
     * Medications that get rows, in row order: the first MEDICATION_ROWS go on page 1 and up to 11
     * more go on page 2.
     */
    private List<Medication> availableMedications;
    /**
     * Custom questions in row order; only as many as fit into the free question rows are drawn.
     */
    private List<Question> availableQuestions;
    /**
     * Document sized for landscape Letter; every page is started and finished on it, and finish
     * closes it.
     */
    private PrintedPdfDocument mPdfDocument;
    /**
     * The one page being drawn; every drawing method reads its canvas, so a page must be started
     * before any of them runs.
     */
    private PdfDocument.Page mCurrentPage;
    /**
     * Set only in monthly mode; a null value together with a non-null startDate30Days marks 30-day
     * mode.
     */
    private Date month;
    private String username;
    private Context context;
    /**
     * Header and file-name format for a month and its year.
     */
    private static final SimpleDateFormat dateDialogFormat = new SimpleDateFormat("MMMM, yyyy");
    /**
     * Start-month prefix with a trailing dash, put in front of the header date when the 30-day
     * range begins in an earlier month.
     */
    private static final SimpleDateFormat dateMonthFormat = new SimpleDateFormat("MMMM - ");
    /**
     * Preference flags read in the constructor; each false flag removes its fixed row from page 1
     * and hands that row to a custom question.
     */
    private boolean showMenstrualCycle;
    private boolean showWeight;
    private boolean showSleep;
    /**
     * First day of the 30-day range, 30 days before construction; null in monthly mode, and the
     * drawing methods test it to choose how columns are numbered.
     */
    private Date startDate30Days;
    /**
     * Zero-based Calendar month of startDate30Days, compared with the month part of the entry
     * keys.
     */
    private int startMonth;
    /**
     * Day count of the start month; columns past it wrap to day 1 of the following month.
     */
    private int startMonthLength;
    /** Days in the month after the start month; a range that starts late in January spans March. */
    private int nextMonthLength;
    /**
     * Day of month of startDate30Days, which is shown in column 1.
     */
    private int startDay;
    /**
     * Loaded once by getPaintWithCorrectTypeface and reused for every later Paint.
     */
    private Typeface mTypeface;

    //Page elements
    private final int PG_WIDE = 792;
    /**
     * Together with the width of 792, the size in points of a landscape Letter sheet, matching the
     * print attributes set in the constructor; y grows downward.
     */
    private final int PG_HIGH = 612;
    /**
     * With L_MARGIN 8, six label columns (126) and R_MARGIN 7, the day area spans 134 to 785,
     * which is (785 - 134) / 21 = 31 day columns.
     */
    private final int CELL_WIDE = 21;
    private final int CELL_HIGH = 21;
    private final int NOTE_HIGH = 18;
    private final int L_MARGIN = 8;
    private final int R_MARGIN = 7;
    private final int TOP_MARGIN = 21;
    private final int BOT_MARGIN = 14;
    /**
     * Space under the grid for the rating legend; the grid's bottom line sits at 612 - 35 = 577.
     */
    private final int BOT_GRID_MARGIN = 35;
    /**
     * Left pads for one-digit and two-digit day numbers, so both sit near the middle of a 21-point
     * cell.
     */
    private final int ONE_NUM_CELL_PAD = 6;
    private final int TWO_NUM_CELL_PAD = 3;
    /**
     * Left offsets for cell values by text width: about 1 for four characters, 3 for three, 6 for
     * two, 8 for one.
     */
    private final int L_ENTRY_CELL_PAD = 1;
    private final int M_ENTRY_CELL_PAD = 3;
    private final int D_ENTRY_CELL_PAD = 6;
    private final int S_ENTRY_CELL_PAD = 8;
    private final int TEXT_BOT_PAD = 4;
    private final int ENTRY_BOT_PAD = 6;
    private final int NOTE_BOT_PAD = 2;
    private final int BAR_WIDE = 3;
    private final int BAR_PAD = 2;
    private final int LABEL_FONT_SIZE = 14;
    private final int SUB_LABEL_FONT_SIZE = 8;
    private final int ENTRY_FONT_SIZE = 9;
    private final int NOTES_FONT_SIZE = 11;
    private final int LABEL_COLS = 6; //label area spans the first cells of a row
    private final int ROWS = 27;
    /**
     * Rows of the page 1 grid; 26 rows of 21 points put the top line at 577 - 546 = 31.
     */
    private final int GRID_ROWS = 26;
    /**
     * Bottom rows of page 1 given to medications; fetchData lowers it to 5 when there are more
     * than 7 custom questions, and generatePDF compares it with the medication count to decide
     * whether page 2 gets an extra grid.
     */
    private int MEDICATION_ROWS = 9;
    /**
     * Custom-question rows when every fixed row is shown: 9 possible fixed rows plus 7 fill the 16
     * rows above the medication header (26 - 9 - 1); after fetchData's switch, 9 plus 11 fill 20
     * rows (26 - 5 - 1).
     */
    private int CUSTOM_QUESTION_ROWS = 7;
    /**
     * Line width in characters for WordUtils.wrap on entry notes; the constructor lowers both
     * limits for non-Latin scripts.
     */
    int WRAP_STOP_NOTE = 135;
    /**
     * Narrower limit for timestamped notes, whose text starts further right, after the time.
     */
    int WRAP_STOP_TSNOTE = 115;

    /**
     * Graph y positions of the rating levels: index 0 is the baseline labelled uncharted, then
     * none, mild, moderate and severe up the page (a smaller y is higher).
     */
    private int[] QUESTION_Y_VALUES = { 262, 199, 157, 115, 73};
    /**
     * The same levels moved 294 points down (262 to 556), used when the graph shares page 2 with
     * the extra medication grid.
     */
    private int[] QUESTION_Y_HALF_VALUES = { 556, 493, 451, 409, 367};

    // Sleep (hours), from 0 to 24 hours
    private int[] SLEEP_Y_VALUES = { 262, 241, 220, 199, 178, 157, 136, 115, 94, 73 };
    /**
     * The sleep scale moved down by the same 294 points.
     */
    private int[] SLEEP_Y_HALF_VALUES = { 556, 535, 514, 493, 472, 451, 430, 409, 388, 367 };

    /**
     * Baseline of the legend and axis titles; generatePDF replaces it with HALF_GRAPH_TOP, again
     * 294 points lower, in half-page mode.
     */
    private int GRAPH_TOP = 52;
    private int HALF_GRAPH_TOP = 346;
    private int SLEEP_HEIGHT = SLEEP_Y_VALUES[9] - SLEEP_Y_VALUES[1];

    /**
     * Legend key sizes: bar length, gap after a label, pad between bar and label, and the assumed
     * width of one label character.
     */
    private int KEY_BAR_LEN = 17;
    private int KEY_SPACE = 10;
    private int KEY_PAD = 4;
    private int KEY_LETTER_SPACE= 7;

    private final int MICROTRACKER_COLOR = 0xFFF19807;
    private final int GRID_COLOR = 0xFF929292;
    private final int ENTRY_COLOR = 0xFF304269;
    private final int QUESTION_COLOR = 0xFF1976D2;
    private final int SEVERE_COLOR = 0xFFFC5F5F;
    private final int NONE_COLOR = 0xFF019101;
    private final int DEP_COLOR = 0xFFA8A800;
    private final int ELEV_COLOR = 0xFF004080;
    private final int IRR_COLOR = 0xFF008000;
    private final int ANX_COLOR = 0xFF8C1A1A;
    private final int SLEEP_COLOR = 0xFF545454;
    private final int GUIDELINE_COLOR = 0xFFB3B3B3;

    private boolean showDep;
    private boolean showElev;
    private boolean showIrr;
    private boolean showAnx;
    private boolean showPs;
    private boolean showTher;
    /**
     * When true, generateGraphGuidelines draws a vertical line at every column boundary inside the
     * chart.
     */
    private boolean GUIDELINES = true;

    /**
     * Either last30Days or a null month gives 30-day mode; otherwise the month is kept. The
     * constructor then sets up the document and reads the display preferences.
     */
    public PDFHelper(Context context, Realm realm, Date month, boolean last30Days) {
        super(context);

        this.context = context;
        this.realm = realm;
        if(last30Days) {
            // Clearing the parameter sends control into the 30-day branch below, so this.month
            // stays null.
            month = null;
        }
        if(month == null) {
            Calendar calendar = Calendar.getInstance();
            // The range starts 30 days before now; fetchData ends it at the start of tomorrow, so
            // today is included.
            calendar.add(Calendar.DATE, -30);
            calendar.set(Calendar.HOUR, 0);
            calendar.set(Calendar.MINUTE, 0);
            calendar.set(Calendar.SECOND, 0);
            calendar.set(Calendar.MILLISECOND, 0);
            startDate30Days = calendar.getTime();

            // Start month, its length and the start day drive the column numbering and month
            // wrapping in every grid and in the notes list.
            startMonth = calendar.get(Calendar.MONTH);
            startMonthLength = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
            startDay = calendar.get(Calendar.DAY_OF_MONTH);
            // Moves one month forward only to read that month's length. Example: a 31-day start
            // month with startDay 30, followed by a 28-day month, gives columns 30, 31, 1 to 28,
            // then 1 again.
            calendar.add(Calendar.MONTH, 1);
            nextMonthLength = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        }
        else{
            this.month = month;
        }

        // Landscape Letter with no margins, so page coordinates cover the full 792 by 612 points
        // that the layout constants assume.
        PrintAttributes attributes = new PrintAttributes.Builder().
                setMediaSize(PrintAttributes.MediaSize.NA_LETTER.asLandscape()).
                setMinMargins(PrintAttributes.Margins.NO_MARGINS).
                build();

        mPdfDocument = new PrintedPdfDocument(context, attributes);

        // An empty name drops the dash and name from the page header.
        username = PreferencesUtil.getUsername(this.context);
        showMenstrualCycle = PreferencesUtil.getShowMenstrual(this.context);
        showWeight = PreferencesUtil.getShowWeight(this.context);
        showSleep = PreferencesUtil.getShowSleep(this.context);

        // Non-Latin scripts wrap notes at fewer characters
        if (!LanguageUtil.isLatinCharacters(this.context)) {
            WRAP_STOP_NOTE = 105;
            WRAP_STOP_TSNOTE = 90;
        }
    }

    // Close the PDF document
    public void finish() {
        // Meant to run after generatePDF, which draws into this document and writes it.
        if (mPdfDocument != null) {
            mPdfDocument.close();
        }
    }

    /**
     * Draws every page in a fixed order, writes the file and returns what outputToFile returns.
     * fetchData must run first: it fills the maps and may change MEDICATION_ROWS and
     * CUSTOM_QUESTION_ROWS, which every label and fill method reads. Each makeNewPageWithHeader
     * call finishes the page before it.
     */
    public String generatePDF() {
        // Computed before the try, so the file name still carries the date when parsing fails.
        String formattedDate = getFormattedDate();
        try {
            fetchData();

            //Page 1 (Calendar)
            makeNewPageWithHeader(formattedDate, 1, false);
            // On page 1 the grid goes down first, then the labels, then the values.
            generateDateGrid();
            generateQuestionLabels();
            generateMedicationLabels();
            fillGridData();

            //Page 2 (Graph)
            makeNewPageWithHeader(formattedDate, 2, false);

            // With more medications than page 1 rows, the top half of page 2 gets a grid for up to
            // 11 more, and the graph moves to the lower half.
            if(availableMedications.size() > MEDICATION_ROWS) {
                generateHalfDateGrid();
                generateExtraMedicationLabels();
                fillExtraMedicationsData();

                //Set Graph items to lower half location
                GRAPH_TOP = HALF_GRAPH_TOP;
                // These swaps must come before the graph methods below, which take their y
                // positions only from these fields.
                SLEEP_Y_VALUES = SLEEP_Y_HALF_VALUES;
                QUESTION_Y_VALUES = QUESTION_Y_HALF_VALUES;
            }

            // Guidelines are drawn before the sleep line so the line lies over them;
            // generateGraphGrid comes last and draws the legend and axes on top.
            fillGraphDataBars();
            generateGraphGuidelines();
            fillGraphSleepLine();
            generateGraphGrid();

            //Page 3 (Daily Notes)
            makeNewPageWithHeader(formattedDate, 3, false);
            // Overflow pages from the notes are numbered from 4 upward.
            fillNotesData(formattedDate, 4);

            // Closes the last page, which no later makeNewPageWithHeader call would finish.
            mPdfDocument.finishPage(mCurrentPage);
        } catch (ParseException e) {
            Log.e("MICROTRACKER", "Parse exception in PDFHelper.generatePDF" , e);
            // After a parse failure the user sees a toast, and the document is still written with
            // whatever was drawn so far.
            Toast.makeText(context, "Misformatted data.  Could not generate PDF.", Toast.LENGTH_LONG).show();
        }

        // The file name is the header date, a space, the localized report name and ".pdf".
        return outputToFile(formattedDate + " " + context.getString(R.string.e_report_filename) + ".pdf", mPdfDocument);
    }

    /**
     * Loads everything for the range into maps keyed for lookup while drawing. Monthly mode covers
     * the first of the month up to the first of the next month. 30-day mode covers startDate30Days
     * up to the start of tomorrow. The method then builds the medication row list and, with more
     * than 7 custom questions, switches the row split.
     */
    private void fetchData() throws ParseException {
        Calendar cal = new GregorianCalendar();
        Date firstDayOfCurrentMonth;
        Date firstDayOfNextMonth;

        if(month != null){
            cal.setTime(month);
            // Moves to the first of the month and clears the time fields, so the range starts at
            // the beginning of that day.
            cal.set(Calendar.DAY_OF_MONTH, 1);
            cal.set(Calendar.HOUR, 0);
            cal.set(Calendar.MINUTE, 0);
            cal.set(Calendar.SECOND, 0);
            cal.set(Calendar.MILLISECOND, 0);
            firstDayOfCurrentMonth = cal.getTime();

            // Adding one month gives the exclusive end; Calendar carries December over into
            // January of the next year.
            cal.add(Calendar.MONTH, 1);
            firstDayOfNextMonth = cal.getTime();
        }else{
            firstDayOfCurrentMonth = startDate30Days;
            // cal still holds the current time here; one day forward with cleared time fields puts
            // the end at the start of tomorrow.
            cal.add(Calendar.DATE,1);
            cal.set(Calendar.HOUR, 0);
            cal.set(Calendar.MINUTE, 0);
            cal.set(Calendar.SECOND, 0);
            cal.set(Calendar.MILLISECOND, 0);
            firstDayOfNextMonth = cal.getTime();
        }

        // The entry list drives the three dependent queries, so all maps describe the same
        // entries.
        List<Entry> monthlyEntries = Entry.getEntriesForDateRange(realm, firstDayOfCurrentMonth, firstDayOfNextMonth);
        List<EntryMedication> monthlyEntryMedications = EntryMedication.getMedicationsForEntries(realm, monthlyEntries);
        List<EntryQuestion> monthlyEntryCustomQuestion = EntryQuestion.getCustomQuestionsForEntries(realm, monthlyEntries);
        List<TimestampedNote> timestampedNoteList = TimestampedNote.getTimestampedNotesForEntries(realm, monthlyEntries);

        //If DAO methods returned Maps, we could get rid of these entries/entryMedications/questions Maps
        entries = new HashMap<>();
        entryMedications = new HashMap<>();
        entryCustomQuestion = new HashMap<>();
        timestampedNotes = new HashMap<>();

        // Read once; its order is the row order of custom questions on page 1.
        availableQuestions = Question.getAvailableCustomQuestions(realm);

        // Collects the ids of medications that have records in the range; only the key set is
        // passed on.
        Map<String,Object> allAvailableMedications = new HashMap<>();

        for(Entry entry : monthlyEntries){
            cal.setTime(entry.realmGet$date());
            // The key uses the zero-based month so it matches the keys built in fillNotesData and
            // parsed by getDayPositionForMonthAndDay.
            entries.put(cal.get(Calendar.MONTH) + "-" + cal.get(Calendar.DAY_OF_MONTH), entry);
        }
        for(EntryMedication entryMedication : monthlyEntryMedications){
            // Fetch-or-create and then put back, so a new inner map gets stored; a second record
            // for the same entry and medication replaces the first.
            Map<String,EntryMedication> medications = entryMedications.get(entryMedication.realmGet$entry().realmGet$id());
            if(medications == null) medications = new HashMap<>();

            medications.put(entryMedication.realmGet$medication().realmGet$id(), entryMedication);
            if(!allAvailableMedications.containsKey(entryMedication.realmGet$medication())){
                allAvailableMedications.put(entryMedication.realmGet$medication().realmGet$id(), true);
            }
            entryMedications.put(entryMedication.realmGet$entry().realmGet$id(), medications);
        }
        // Row list for page 1 and page 2; generatePDF tests its size against MEDICATION_ROWS.
        availableMedications = Medication.getAvailableMedicationsPlusExtras(realm, allAvailableMedications.keySet());
        // More than 7 questions gives 11 question rows and 5 medication rows, which still fills
        // the 26-row grid: 9 fixed + 11 + 1 header + 5 = 26.
        if (availableQuestions.size() > CUSTOM_QUESTION_ROWS) {
            CUSTOM_QUESTION_ROWS = 11;
            MEDICATION_ROWS = 5;
        }
        for(EntryQuestion entryQuestion : monthlyEntryCustomQuestion) {
            Map<String,EntryQuestion> questionsMap = entryCustomQuestion.get(entryQuestion.realmGet$entry().realmGet$id());
            if(questionsMap == null) questionsMap = new HashMap<>();

            questionsMap.put(entryQuestion.realmGet$question().realmGet$id(), entryQuestion);
            entryCustomQuestion.put(entryQuestion.realmGet$entry().realmGet$id(), questionsMap);

        }
        for(TimestampedNote timestampedNote : timestampedNoteList) {
            // Notes keep their query order within each entry's list.
            List<TimestampedNote> notesMap = timestampedNotes.get(timestampedNote.getEntry().getId());
            if (notesMap == null) notesMap = new ArrayList<TimestampedNote>();

            notesMap.add(timestampedNote);
            timestampedNotes.put(timestampedNote.getEntry().getId(), notesMap);
        }
    }

    //Used for the date grid on the top half of the page
    private void generateHalfDateGrid(){
        // A height of 306 + 10 = 316 puts the grid's last line at 316 - 35 = 281, above the
        // half-page graph, whose legend starts at 346.
        generateVariableDateGrid(PG_HIGH/2 + 10);
    }

    private void generateDateGrid() {
        // Full height puts the bottom line at 577.
        generateVariableDateGrid(PG_HIGH);
    }

    //Generates date grid for full page or top half page (depending on gridHeight)
    private void generateVariableDateGrid(int gridHeight) {
        // gridHeight only moves the bottom edge; the top stays at y 31 for both sizes, so only the
        // number of rows changes. Day numbers are then written above each column.
        PdfDocument.Page currentPage = mCurrentPage;
        Canvas canvas = currentPage.getCanvas();
        Paint p = getPaintWithCorrectTypeface();
        p.setColor(GRID_COLOR);

        int dayPos;
        int monthLength;
        int CUR_RIGHT = L_MARGIN + (LABEL_COLS * CELL_WIDE);

        //Vertical lines
        for (int i = CUR_RIGHT; i <= (PG_WIDE - R_MARGIN); i += CELL_WIDE) {
            // Each vertical runs from the grid bottom (gridHeight - 35) up to TOP_MARGIN, past the
            // top grid line, so the day numbers sit between the two.
            canvas.drawLine(i,(PG_HIGH - BOT_GRID_MARGIN - (PG_HIGH - gridHeight)),i,TOP_MARGIN,p);
        }

        //Horizontal lines
        for (int i = (PG_HIGH - BOT_GRID_MARGIN - (PG_HIGH - gridHeight)); i >= (PG_HIGH - BOT_GRID_MARGIN - (GRID_ROWS * CELL_HIGH)); i -= CELL_HIGH) {
            // Lines step up by 21 from the bottom while y stays at 31 or lower down the page; full
            // height gives 27 lines for 26 rows.
            canvas.drawLine(L_MARGIN,i, (PG_WIDE - R_MARGIN),i,p);
        }

        // In the half grid the upward steps from 281 end at 50, so the top line at 31 has to be
        // drawn here.
        if(gridHeight < PG_HIGH) {
            //Draw line at top of grid
            canvas.drawLine(L_MARGIN, (PG_HIGH - BOT_GRID_MARGIN - (GRID_ROWS * CELL_HIGH)), (PG_WIDE - R_MARGIN), (PG_HIGH - BOT_GRID_MARGIN - (GRID_ROWS * CELL_HIGH)), p);
        }

        // Monthly data numbers the columns from 1
        // 30 days start at the first day of the range and wrap at the end of that month
        if(startDate30Days != null) {
            // In 30-day mode column 1 shows startDay. Monthly mode starts at 1, and the limit of
            // 100 means no wrap, so the 31 columns show 1 to 31.
            dayPos = startDay;
            monthLength = startMonthLength;
        } else {
            dayPos = 1;
            monthLength = 100;
        }

        for (int i = CUR_RIGHT; i < (PG_WIDE - R_MARGIN); i += CELL_WIDE) {
            // Wraps to the next month; a second wrap also uses nextMonthLength.
            if(dayPos > monthLength) {
                dayPos = 1;
                monthLength = nextMonthLength;
            }
            // Single-digit days get more padding
            canvas.drawText(Integer.toString(dayPos),(i + (dayPos < 10 ? ONE_NUM_CELL_PAD : TWO_NUM_CELL_PAD )),(PG_HIGH - BOT_GRID_MARGIN - (GRID_ROWS * CELL_HIGH) - TEXT_BOT_PAD),p);
            // One day per 21-point column; the loop stops before the right margin, so exactly 31
            // numbers are drawn.
            dayPos++;
        }
    }

    // Prints the page header and returns the next line of text on page
    // Also used by Daily Notes.
    private int addPageHeader(String formattedDate, boolean showDailyNotes) {
        // Draws the title line, a right-aligned line of text, and the date line; when
        // showDailyNotes is true, the localized daily-notes label follows the date. Returns y 39
        // as the first free baseline.
        PdfDocument.Page currentPage = mCurrentPage;
        Canvas canvas = currentPage.getCanvas();
        Paint paint = getPaintWithCorrectTypeface();

        paint.setColor(MICROTRACKER_COLOR);
        paint.setTextSize(LABEL_FONT_SIZE);

        // The dash and user name follow the title only when the name is non-empty.
        canvas.drawText("MicroTracker" + (username.length() > 0 ? (" - " + username) : ""), L_MARGIN, TOP_MARGIN - 7, paint);

        paint.setColor(ENTRY_COLOR);
        paint.setTextSize(ENTRY_FONT_SIZE);
        paint.setTextAlign(Paint.Align.RIGHT);
        // Right alignment anchors the end of the text at the right margin; alignment is set back
        // to left before the next line.
        canvas.drawText("app-site.example", PG_WIDE - R_MARGIN, TOP_MARGIN - 12, paint);

        paint.setTextAlign(Paint.Align.LEFT);
        paint.setTextSize(LABEL_FONT_SIZE);
        canvas.drawText(formattedDate + (showDailyNotes ? (" " + context.getString(R.string.e_daily_notes)) : ""), L_MARGIN, TOP_MARGIN + 7, paint);

        // 21 + 18 = 39, just below the date baseline at 28.
        return TOP_MARGIN + 18;
    }

    // Finishes the current page, starts a new one and draws its header
    private int makeNewPageWithHeader(String formattedDate, int pageNum, boolean hasHeader) {
        // The open page must be finished first, because PdfDocument works on one started page at a
        // time. pageNum becomes the new page's number, and hasHeader is passed to addPageHeader as
        // showDailyNotes. Returns the first free y.
        if(mCurrentPage != null) {
            mPdfDocument.finishPage(mCurrentPage);
        }
        mCurrentPage = mPdfDocument.startPage(pageNum);

        return addPageHeader(formattedDate, hasHeader);
    }

    // Daily notes
    // Makes additional pages if they overflow
    private void fillNotesData(String formattedDate, int pageNum) {
        // for merging TimeStampedNotes
        Entry entry;
        List<TimestampedNote> entryNotesList;
        String timeString;
        String noteString;
        String[] noteStringArray;

        // set canvas, paint, margins, etc.
        PdfDocument.Page currentPage = mCurrentPage;
        // Lists 31 day slots, each with its day number, the wrapped entry note, timestamped notes
        // with their times, and a separator line. Whenever y reaches 598 (612 - 14), a new page is
        // started, and canvas, paint and pageNum are replaced.
        Canvas canvas = currentPage.getCanvas();
        Paint p = getPaintWithCorrectTypeface();
        // First text baseline is 39 + 3 = 42.
        int line = addPageHeader(formattedDate, true);
        line += 3; // add a bit more to line

        //Day generation variables
        int monthNum;
        int dayNum;
        int nextMonthNum;
        int monthLength;
        Calendar cal;

        // define days generated (either month or 30-days)
        if (startDate30Days != null) {  // from 30 days ago, continuing into the current month
            // In 30-day mode the days after startMonthLength are keyed to the next month, and
            // those after nextMonthLength to the month after it.
            nextMonthNum = (startMonth + 1) % 12;
            // 30-day slots start at startDay in startMonth; nextMonthNum wraps month 11 around to
            // 0.
            dayNum = startDay;
            monthNum = startMonth;
            monthLength = startMonthLength;
        }
        else {  // days 1 to 31 of the chosen month
            cal = Calendar.getInstance();
            cal.setTime(month);
            // Monthly mode sets both month numbers to the chosen month, and the length limit of
            // 100 keeps dayNum running from 1 to 31 with no month change.
            nextMonthNum = cal.get(Calendar.MONTH);
            monthLength = 100;
            monthNum = nextMonthNum;
            dayNum = 1;
        }

        // define date loop conditions
        for (int i = 1; i < 32; i++) {
            // Built like the keys in fetchData: zero-based month, a dash, then the day.
            String key = monthNum + "-" + dayNum;
            // get entry and text position foreach, print out in gray
            p.setColor(GRID_COLOR);
            p.setTextSize(SUB_LABEL_FONT_SIZE);
            p.setTextAlign(Paint.Align.RIGHT);
            // Gray day number, right-aligned so it ends at x 23, left of the note text at x 29.
            canvas.drawText(Integer.toString(dayNum) + ": ", L_MARGIN + CELL_WIDE - 6, line, p);

            // fetch entry and note
            entry = entries.get(key);
            // The counter moves on before drawing, because key and entry already hold the current
            // day; the wrap below prepares the next slot.
            dayNum++;
            // On a wrap the month after next is taken modulo 12, so a range that crosses the year
            // end still gets month 0 after month 11.
            if (dayNum > monthLength) {  // continue with the next month
                monthNum = nextMonthNum;
                nextMonthNum = (monthNum + 1) % 12;
                monthLength = nextMonthLength;
                dayNum = 1;
            }

            // if entry isn't null, print
            if (entry != null) {
                // add note to the canvas
                p.setColor(ENTRY_COLOR);
                p.setTextSize(NOTES_FONT_SIZE);
                p.setTextAlign(Paint.Align.LEFT);
                // wrapped into array of lines
                if (entry.realmGet$note() != null) {
                    // With wrapLongWords true, words longer than the limit are broken too;
                    // splitting on "\n" gives one string per printed line.
                    String[] noteStringArray2 = WordUtils.wrap(entry.realmGet$note(), WRAP_STOP_NOTE, "\n", true).split("\n");
                    for (String str : noteStringArray2) {
                        // print each line
                        canvas.drawText(str, L_MARGIN + CELL_WIDE, line, p);
                        // 14-point steps for 11-point note text.
                        line += 14;
                        // loop to print note on a new page, if overflowing
                        if (line >= PG_HIGH - BOT_MARGIN) {
                            // New page
                            line = makeNewPageWithHeader(formattedDate, pageNum, true);
                            // The old canvas belongs to the finished page, so canvas and paint are
                            // fetched again; pageNum counts up for the next break.
                            currentPage = mCurrentPage;
                            canvas = currentPage.getCanvas();
                            p = getPaintWithCorrectTypeface();
                            p.setColor(ENTRY_COLOR);
                            p.setTextSize(SUB_LABEL_FONT_SIZE);
                            pageNum++;
                        }
                    }
                }

                // add timestampednotes to canvas
                entryNotesList = timestampedNotes.get(entry.realmGet$id());
                // loop through
                if (entryNotesList != null) {
                    // Each timestamped note starts 16 points below the previous text, with its
                    // time in gray and its wrapped text at x 84.5; each further line is 11 points
                    // lower.
                    for (TimestampedNote tsNote : entryNotesList) {
                        try {
                            // getFormattedTime can throw ParseException; the catch inside the loop
                            // logs it and goes on with the next note.
                            timeString = tsNote.getFormattedTime();
                            noteString = tsNote.getNote();
                            noteStringArray = WordUtils.wrap(noteString, WRAP_STOP_TSNOTE, "\n", true)
                                .split("\n");

                            // add newline and check if within our pg range
                            line += 16;
                            // loop to print note on a new page, if overflowing
                            if (line >= PG_HIGH - BOT_MARGIN) {
                                // New page
                                line = makeNewPageWithHeader(formattedDate, pageNum, true);
                                currentPage = mCurrentPage;
                                canvas = currentPage.getCanvas();
                                p = getPaintWithCorrectTypeface();
                                p.setColor(ENTRY_COLOR);
                                p.setTextSize(SUB_LABEL_FONT_SIZE);
                                pageNum++;
                            }

                            // The time shares the baseline of the note's first line.
                            p.setColor(GRID_COLOR);
                            // add time and ':'
                            canvas.drawText(timeString + ": ", L_MARGIN + CELL_WIDE + 3, line, p);
                            p.setColor(ENTRY_COLOR);
                            for (String str : noteStringArray) {
                            // print off the string
                            canvas.drawText(str, 84.5f, line, p);
                            line += 11;
                            // loop to print note on a new page, if overflowing
                            if (line >= PG_HIGH - BOT_MARGIN) {
                                // New page
                                line = makeNewPageWithHeader(formattedDate, pageNum, true);
                                currentPage = mCurrentPage;
                                canvas = currentPage.getCanvas();
                                p = getPaintWithCorrectTypeface();
                                p.setColor(ENTRY_COLOR);
                                p.setTextSize(SUB_LABEL_FONT_SIZE);
                                pageNum++;
                            }
                            }

                        } catch (ParseException e) {
                            Log.e("MICROTRACKER", e.getMessage());
                        }

                    }
                }
                // if any note exists, pull the separator line up
                if (entry.realmGet$note() !=null || entryNotesList != null) {
                    line -= 5;  // dropback 5px so entry and line don't have too much space between
                }



            }

            // add a line below the note to distinguish pieces of text
            line += 5;
            // Separator 5 points below the last text; the next day starts 16 points lower. A day
            // without an entry still takes a slot: number, separator and 21 points of height.
            p.setColor(GRID_COLOR);
            canvas.drawLine(L_MARGIN, line, PG_WIDE - R_MARGIN, line, p);
            line += 16;
            // loop to print note on a new page, if overflowing
            if (line >= PG_HIGH - BOT_MARGIN) {
                // New page
                line = makeNewPageWithHeader(formattedDate, pageNum, true);
                // This break check also starts a new page when a separator lands near the bottom.
                currentPage = mCurrentPage;
                canvas = currentPage.getCanvas();
                p = getPaintWithCorrectTypeface();
                p.setColor(ENTRY_COLOR);
                p.setTextSize(SUB_LABEL_FONT_SIZE);
                pageNum++;
            }

        }

    }

    /**
     * Labels page 1 rows from the top: the shown fixed rows first (sleep, the starred mood
     * ratings, therapy, weight, menstruation), then custom questions. Each hidden fixed row adds
     * one to rowsLeft, so the question block gets CUSTOM_QUESTION_ROWS plus the hidden count.
     * Example: with sleep and weight hidden and 7 question rows, 9 custom questions fit.
     * fillGridData counts rows the same way, so values line up with their labels.
     */
    private void generateQuestionLabels() {
        PdfDocument.Page currentPage = mCurrentPage;
        Canvas canvas = currentPage.getCanvas();

        Paint p = getPaintWithCorrectTypeface();
        p.setColor(MICROTRACKER_COLOR);
        p.setTextSize(SUB_LABEL_FONT_SIZE);

        int row = 1;
        int rowsLeft = CUSTOM_QUESTION_ROWS;

        if(showSleep) {
            // The lowercase sleep string followed by the hours suffix.
            String sleepLabel = context.getString(R.string.e_sleep).toLowerCase() + context.getString(R.string.hrs);
            canvas.drawText(sleepLabel, L_MARGIN, getRowYLabelOffset(row), p);
            row++;
        } else {
            rowsLeft ++;
        }
        if(showDep) {
            canvas.drawText(context.getString(R.string.e_depressed_mood).toLowerCase()+"*", L_MARGIN, getRowYLabelOffset(row), p);
            row++;
        } else {
            rowsLeft ++;
        }
        if(showElev) {
            canvas.drawText(context.getString(R.string.e_elevated_mood).toLowerCase()+"*", L_MARGIN, getRowYLabelOffset(row), p);
            row++;
        } else {
            rowsLeft ++;
        }
        if(showIrr) {
            canvas.drawText(context.getString(R.string.e_irritability).toLowerCase()+"*", L_MARGIN, getRowYLabelOffset(row), p);
            row++;
        } else {
            rowsLeft ++;
        }
        if(showAnx) {
            canvas.drawText(context.getString(R.string.e_anxiety).toLowerCase()+"*", L_MARGIN, getRowYLabelOffset(row), p);
            row++;
        } else {
            rowsLeft++;
        }
        if(showPs) {
            canvas.drawText(context.getString(R.string.e_psychotic_symptoms).toLowerCase()+"*", L_MARGIN, getRowYLabelOffset(row), p);
            row++;
        } else {
            rowsLeft++;
        }
        if(showTher) {
            canvas.drawText(context.getString(R.string.e_verbal_therapy).toLowerCase(), L_MARGIN, getRowYLabelOffset(row), p);
            row++;
        } else {
            rowsLeft ++;
        }
        if(showWeight) {
            canvas.drawText(context.getString(R.string.e_weight).toLowerCase(), L_MARGIN, getRowYLabelOffset(row), p);
            row++;
        } else {
            rowsLeft++;
        }
        if(showMenstrualCycle) {
            canvas.drawText(context.getString(R.string.e_menstruation).toLowerCase(), L_MARGIN, getRowYLabelOffset(row), p);
            row++;
        } else {
            rowsLeft++;
        }

        // Custom questions get a different colour from the fixed rows.
        p.setColor(QUESTION_COLOR);

        for(Question question : availableQuestions) {
            // The loop breaks at the first question that no longer fits; later questions get no
            // row.
            if(rowsLeft > 0) {
                // Names longer than 22 characters are shortened by elipsize.
                canvas.drawText(elipsize(question.realmGet$name()), L_MARGIN, getRowYLabelOffset(row), p);
                rowsLeft--;
                row++;
            } else {
                break;
            }
        }

        //Rating scale description
        p.setColor(GRID_COLOR);
        p.setTextSize(ENTRY_FONT_SIZE);
        // Two legend lines under the grid, at y 589 and 602, explain the 1 to 4 scale of the
        // starred rows and the PRN abbreviation.
        canvas.drawText("*   1: " + context.getString(R.string.e_no_noticeable) + "  2: " + context.getString(R.string.e_mild_symptoms_without_significant_impairment), L_MARGIN, PG_HIGH - BOT_GRID_MARGIN + 12, p);
        canvas.drawText("     3: " + context.getString(R.string.e_moderate_symptoms_with_significant_impairment) + "  4: " +
                                context.getString(R.string.e_severe_symptoms_with_significant_unable) + "  PRN: " +
                                context.getString(R.string.frequency_asneeded_choice), L_MARGIN, PG_HIGH - BOT_GRID_MARGIN + 25, p);
    }

    /**
     * Draws the medication header row and labels the first MEDICATION_ROWS medications in the
     * bottom rows. Rows are counted from the header down with getRowYLabelOffset and totalRows
     * MEDICATION_ROWS; e.g. with 9 rows, row 1 is at 577 - 8 * 21 - 4 = 405.
     */
    private void generateMedicationLabels() {
        PdfDocument.Page currentPage = mCurrentPage;
        Canvas canvas = currentPage.getCanvas();

        Paint p = getPaintWithCorrectTypeface();
        p.setColor(ENTRY_COLOR);
        p.setTextSize(SUB_LABEL_FONT_SIZE);
        // A stroke width of 2 makes the header borders thicker than the grid lines.
        p.setStrokeWidth(2);

        // y is the header's lower line and max its upper line, one cell apart: 388 and 367 with 9
        // rows.
        int y = PG_HIGH - BOT_GRID_MARGIN - (MEDICATION_ROWS * CELL_HIGH);
        int max = PG_HIGH - BOT_GRID_MARGIN - ((MEDICATION_ROWS + 1) * CELL_HIGH);

        //Labels longer than 27 characters are split into two lines.

        //Medications header borders
        canvas.drawLine(L_MARGIN, max, PG_WIDE - R_MARGIN, max, p);
        canvas.drawText(context.getString(R.string.medications_chart_label), L_MARGIN, y - 4, p);
        canvas.drawLine(L_MARGIN, y, PG_WIDE - R_MARGIN, y, p);

        p.setColor(QUESTION_COLOR);
        int medication_labels_left = MEDICATION_ROWS;

        for (Medication medication : availableMedications) {
            if (medication_labels_left > 0) {
                String medicationLabel = medication.getReportLabel(context);
                int labelHeight = getRowYLabelOffset(MEDICATION_ROWS - medication_labels_left + 1, MEDICATION_ROWS);
                // Labels over 27 characters split after 26: the first part goes 9 points higher
                // and the rest on the row baseline, e.g. a 30-character label becomes 26 and 4
                // characters.
                if (medicationLabel.length() > 27) {
                    String top = medicationLabel.substring(0, 26);
                    String bottom = medicationLabel.substring(26);
                    canvas.drawText(top, L_MARGIN, labelHeight - 8 - 1, p);
                    canvas.drawText(bottom, L_MARGIN, labelHeight, p);
                } else {
                    canvas.drawText(medicationLabel, L_MARGIN, labelHeight, p);
                }
                // Stops after MEDICATION_ROWS labels; the remaining medications go to page 2.
                medication_labels_left--;
            } else {
                break;
            }
        }
    }

    /**
     * Labels the medications after the first MEDICATION_ROWS, up to 11 of them, in rows 1 to 11 of
     * the 26-row layout. These rows lie in the half grid on page 2, with row 1 at y 48 and row 11
     * at 258. It skips rows with the same counters as fillExtraMedicationsData, so labels and
     * values match.
     */
    private void generateExtraMedicationLabels() {
        PdfDocument.Page currentPage = mCurrentPage;
        Canvas canvas = currentPage.getCanvas();

        Paint p = getPaintWithCorrectTypeface();
        p.setColor(QUESTION_COLOR);
        p.setTextSize(SUB_LABEL_FONT_SIZE);

        // Eleven rows fit in the half grid above its bottom line at 281.
        int extra_medication_labels_left = 11;
        int extra_medications = MEDICATION_ROWS;
        int row = 1;

        for(Medication medication : availableMedications) {
            if(extra_medications > 0) {
                //Skip through primary medication rows
                extra_medications--;
            } else {
                if(extra_medication_labels_left > 0) {
                    String medicationLabel = medication.getReportLabel(context);
                    int labelHeight = getRowYLabelOffset(row);
                    //Write secondary medications
                    if (medicationLabel.length() > 27) {
                        String top = medicationLabel.substring(0, 26);
                        String bottom = medicationLabel.substring(26);
                        canvas.drawText(top, L_MARGIN, labelHeight - 8 - 1, p);
                        canvas.drawText(bottom, L_MARGIN, labelHeight, p);
                    } else {
                        canvas.drawText(medicationLabel, L_MARGIN, labelHeight, p);
                    }
                    extra_medication_labels_left--;
                    row++;
                } else {
                    break;
                }
            }
        }
    }

    /**
     * For each entry, finds its column with getDayPositionForMonthAndDay and writes its values
     * into page 1. Rows are counted exactly as in generateQuestionLabels. Among the fixed rows
     * only sleep hours are printed; the other shown fixed rows just advance the row. Medication
     * cells use the row numbering of generateMedicationLabels.
     */
    private void fillGridData() {
        PdfDocument.Page currentPage = mCurrentPage;
        Canvas canvas = currentPage.getCanvas();

        Paint p = getPaintWithCorrectTypeface();
        p.setColor(ENTRY_COLOR);
        p.setTextSize(ENTRY_FONT_SIZE);

        int x;
        int xplus1;
        int xplus3;
        int xplus6;
        int xplus8;

        int cur_right;
        int dayPos; //for column location

        //For each date in the calendar
        for(String key:entries.keySet()) {
            Entry entry =  entries.get(key);

            //Calculate column location in calendar
            dayPos = getDayPositionForMonthAndDay(key);
            // Left edge of the column: 134 plus 21 for each earlier day, e.g. column 6 starts at
            // 134 + 105 = 239.
            cur_right = L_MARGIN + (LABEL_COLS * CELL_WIDE) + ((dayPos - 1) * CELL_WIDE);
            x = cur_right;
            xplus1 = x + 1;
            xplus3 = x + 3;
            xplus6 = x + 6;
            xplus8 = x + 8;

            // Either map is null when the entry has no records of that kind; the loops below then
            // leave cells blank but still count rows.
            Map<String,EntryMedication> currentEntryMedications = entryMedications.get(entry.realmGet$id());
            Map<String,EntryQuestion> currentEntryCustomQuestion = entryCustomQuestion.get(entry.realmGet$id());
            int row = 1;
            int rowsLeft = CUSTOM_QUESTION_ROWS;

            if(showSleep) {
                if(entry.realmGet$hrs() != null) {
                    // Double.toString always prints a decimal, e.g. 8.0; values above 9.5 get the
                    // smaller offset, which leaves room for the wider text.
                    canvas.drawText(Double.toString(entry.realmGet$hrs()),
                            entry.realmGet$hrs() > 9.5 ? xplus1 : xplus3, getRowYEntryOffset(row), p);
                }
                row++;
            } else {
                rowsLeft++;
            }
            if(showDep) {
                row++;
            } else {
                rowsLeft++;
            }
            if(showElev) {
                row++;
            } else {
                rowsLeft++;
            }
            if(showIrr) {
                row++;
            } else {
                rowsLeft++;
            }
            if(showAnx) {
                row++;
            } else {
                rowsLeft++;
            }
            if(showPs) {
                row++;
            } else {
                rowsLeft++;
            }
            if(showTher) {
                row++;
            } else {
                rowsLeft++;
            }
            if(showWeight) {
                row++;
            } else {
                rowsLeft++;
            }
            if(showMenstrualCycle) {
                row++;
            } else {
                rowsLeft++;
            }

            for(Question question : availableQuestions) {
                //Only draw questions that have an answer for this entry
                if (rowsLeft > 0) {
                    // An unanswered question leaves its cell empty, yet row and rowsLeft still
                    // advance, so later questions keep their rows.
                    if(currentEntryCustomQuestion != null) {
                        EntryQuestion questionAnswer = currentEntryCustomQuestion.get(question.realmGet$id());
                        if (questionAnswer != null) {
                            // getChartValue gets the question type and the localized yes and no
                            // abbreviations to build the cell text.
                            String answer = questionAnswer.getChartValue(QuestionType.fromDbVal(question.realmGet$type()),
                                    context.getString(R.string.yes_abbrev),
                                    context.getString(R.string.no_abbrev));
                            canvas.drawText(answer,
                                    answer.length() > 3 ? xplus1
                                            : answer.length() > 2 ? xplus3
                                            : answer.length() > 1 ? xplus6 : xplus8, getRowYEntryOffset(row), p);
                        }
                    }
                    row++;
                    rowsLeft--;
                } else {
                    break;
                }
            }

            // Medication rows are counted separately, starting from the first row under the
            // header.
            rowsLeft = MEDICATION_ROWS;

            for(Medication medication : availableMedications) {
                if(rowsLeft > 0) {
                    if(currentEntryMedications != null) {
                        EntryMedication entryMedication = currentEntryMedications.get(medication.realmGet$id());
                        // A null took value leaves the cell blank.
                        if (entryMedication != null && entryMedication.realmGet$took() != null) {
                            String answer = entryMedication.getChartDoseTook();
                            // A no is drawn as "x", a yes as the dose text from getChartDoseTook;
                            // any other value draws nothing.
                            if(entryMedication.realmGet$took() == YesNo.NO.dbVal()) {
                                // MEDICATION_ROWS - rowsLeft + 1 is the 1-based medication row,
                                // e.g. the third medication with 9 rows has rowsLeft 7, so row 3.
                                canvas.drawText("x", xplus8, getRowYEntryOffset(MEDICATION_ROWS - rowsLeft + 1, MEDICATION_ROWS), p);
                            } else if(entryMedication.realmGet$took() == YesNo.YES.dbVal()) {
                                canvas.drawText(answer,
                                        answer.length() > 3 ? xplus1
                                                : answer.length() > 2 ? xplus3
                                                : answer.length() > 1 ? xplus6 : xplus8, getRowYEntryOffset(MEDICATION_ROWS - rowsLeft + 1, MEDICATION_ROWS), p);
                            }
                        }
                    }
                    rowsLeft--;
                } else {
                    break;
                }
            }
        }
    }

    /**
     * Same cell rules as the medication part of fillGridData, but for the medications past
     * MEDICATION_ROWS, up to 11, placed in rows 1 to 11 of the 26-row layout on page 2.
     */
    private void fillExtraMedicationsData() {
        PdfDocument.Page currentPage = mCurrentPage;
        Canvas canvas = currentPage.getCanvas();

        Paint p = getPaintWithCorrectTypeface();
        p.setColor(ENTRY_COLOR);
        p.setTextSize(ENTRY_FONT_SIZE);

        int x;
        int xplus1;
        int xplus3;
        int xplus6;
        int xplus8;

        int cur_right;
        int dayPos; //for column location

        //For each date in the calendar
        for(String key:entries.keySet()) {
            Entry entry = entries.get(key);

            //Calculate column location in calendar
            dayPos = getDayPositionForMonthAndDay(key);
            cur_right = L_MARGIN + (LABEL_COLS * CELL_WIDE) + ((dayPos - 1) * CELL_WIDE);
            x = cur_right;
            xplus1 = x + 1;
            xplus3 = x + 3;
            xplus6 = x + 6;
            xplus8 = x + 8;

            Map<String,EntryMedication> currentEntryMedications = entryMedications.get(entry.realmGet$id());
            int row = 1;
            // Counts down the medications already shown on page 1 before any cell is written.
            int extra_medications = MEDICATION_ROWS;
            int extra_medication_labels_left = 11;

            for(Medication medication : availableMedications) {
                if(extra_medications > 0) {
                    //Skip through primary medication rows
                    extra_medications--;
                } else {
                    if(extra_medication_labels_left > 0) {
                        if (currentEntryMedications != null) {
                            EntryMedication entryMedication = currentEntryMedications.get(medication.realmGet$id());
                            if (entryMedication != null && entryMedication.realmGet$took() != null) {
                                String answer = entryMedication.getChartDoseTook();
                                if (entryMedication.realmGet$took() == YesNo.NO.dbVal()) {
                                    canvas.drawText("x", xplus8, getRowYEntryOffset(row), p);
                                } else if (entryMedication.realmGet$took() == YesNo.YES.dbVal()) {
                                    canvas.drawText(answer,
                                            answer.length() > 3 ? xplus1
                                                    : answer.length() > 2 ? xplus3
                                                    : answer.length() > 1 ? xplus6 : xplus8, getRowYEntryOffset(row), p);
                                }
                            }
                        }
                        extra_medication_labels_left--;
                        row++;
                    } else {
                        break;
                    }
                }
            }
        }
    }


    /**
     * Null gives an empty string; names over 22 characters keep 22 characters plus "..", so 30
     * characters become 24.
     */
    private String elipsize(String label) {
        if (label == null) return "";
        return (label.length() > 22) ? (label.substring(0, 22) + "..") : label;
    }

    //Escapes parentheses
    private String escapeText(String text) {
        // Puts a backslash before each parenthesis; null gives an empty string.
        if (text == null) {
            return "";
        }
        return text.replace(")", "\\)").replace("(", "\\(") ;
    }

    /**
     * Draws the legend, the chart frame and the axis labels. It reads GRAPH_TOP, QUESTION_Y_VALUES
     * and SLEEP_Y_VALUES, so it follows the half-page swap.
     */
    private void generateGraphGrid() {
        PdfDocument.Page currentPage = mCurrentPage;
        Canvas canvas = currentPage.getCanvas();

        Paint p = getPaintWithCorrectTypeface();
        // Four points above the legend baseline, the height of the sleep key line.
        int top = GRAPH_TOP - 4;

        //Depressed mood label
        p.setColor(DEP_COLOR);
        p.setStrokeWidth(2);
        p.setStyle(Paint.Style.STROKE);
        // The legend starts three columns into the day area: 8 + 9 * 21 = 197.
        int barX = L_MARGIN + (LABEL_COLS + 3) * CELL_WIDE; //Move away from left
        // Each key is a 17-point outlined bar from 6 to 2 points above the legend baseline; its
        // label follows after a 4-point pad.
        canvas.drawRect(barX, (GRAPH_TOP - 8 + 2), barX + KEY_BAR_LEN, (GRAPH_TOP - 2), p);
        barX += KEY_BAR_LEN + KEY_PAD;
        p.setColor(GRID_COLOR);
        p.setStyle(Paint.Style.FILL);
        p.setTextSize(SUB_LABEL_FONT_SIZE);
        canvas.drawText(context.getString(R.string.e_depressed_mood), barX, GRAPH_TOP, p);

        //Elevated mood label
        barX += KEY_LETTER_SPACE * 14 + KEY_SPACE;
        p.setColor(ELEV_COLOR);
        p.setStyle(Paint.Style.STROKE);
        canvas.drawRect(barX, (GRAPH_TOP - 8 + 2), barX + KEY_BAR_LEN, (GRAPH_TOP - 2), p);
        barX += KEY_BAR_LEN + KEY_PAD;
        p.setColor(GRID_COLOR);
        p.setStyle(Paint.Style.FILL);
        canvas.drawText(context.getString(R.string.e_elevated_mood), barX, GRAPH_TOP, p);

        //Irritability label
        barX += KEY_LETTER_SPACE * 13 + KEY_SPACE;
        p.setColor(IRR_COLOR);
        p.setStyle(Paint.Style.STROKE);
        canvas.drawRect(barX, (GRAPH_TOP - 8 + 2), barX + KEY_BAR_LEN, (GRAPH_TOP - 2), p);
        barX += KEY_BAR_LEN + KEY_PAD;
        p.setColor(GRID_COLOR);
        p.setStyle(Paint.Style.FILL);
        canvas.drawText(context.getString(R.string.e_irritability), barX, GRAPH_TOP, p);

        //Anxiety label
        barX += KEY_LETTER_SPACE * 12 + KEY_SPACE;
        p.setColor(ANX_COLOR);
        p.setStyle(Paint.Style.STROKE);
        canvas.drawRect(barX, (GRAPH_TOP - 8 + 2), barX + KEY_BAR_LEN, (GRAPH_TOP - 2), p);
        barX += KEY_BAR_LEN + KEY_PAD;
        p.setColor(GRID_COLOR);
        p.setStyle(Paint.Style.FILL);
        canvas.drawText(context.getString(R.string.e_anxiety), barX, GRAPH_TOP, p);

        //Sleep label
        barX += KEY_LETTER_SPACE * 7 + KEY_SPACE;
        p.setColor(SLEEP_COLOR);
        p.setStyle(Paint.Style.STROKE);
        // The stroke width is saved and restored around the sleep key line.
        float strokeWidth = p.getStrokeWidth();
        p.setStrokeWidth(2);
        canvas.drawLine(barX,top,barX + KEY_BAR_LEN,top,p);
        p.setStrokeWidth(strokeWidth);
        barX += KEY_BAR_LEN + KEY_PAD;
        p.setColor(GRID_COLOR);
        p.setStyle(Paint.Style.FILL);
        canvas.drawText(context.getString(R.string.e_sleep), barX, GRAPH_TOP, p);

        //Bounding lines
        canvas.drawLine(L_MARGIN+CELL_WIDE*LABEL_COLS,QUESTION_Y_VALUES[0],PG_WIDE - R_MARGIN,QUESTION_Y_VALUES[0],p);
        // A horizontal baseline at the uncharted level, and a vertical axis at x 134 rising from
        // it to 8 points below the 24h mark.
        canvas.drawLine(L_MARGIN+CELL_WIDE*LABEL_COLS,QUESTION_Y_VALUES[0],L_MARGIN+CELL_WIDE*LABEL_COLS,SLEEP_Y_VALUES[9]+8,p);

        //Question labels
        p.setTextAlign(Paint.Align.RIGHT);
        // Right alignment stays on for all later labels, so rating labels end at x 130 and hour
        // labels end at x 48.
        String unchart = context.getString(R.string.e_uncharted_label);
        canvas.drawText(unchart, L_MARGIN+CELL_WIDE*LABEL_COLS-4, QUESTION_Y_VALUES[0], p);
        canvas.drawText(context.getString(R.string.e_none_label), L_MARGIN+CELL_WIDE*LABEL_COLS-4, QUESTION_Y_VALUES[1], p);
        canvas.drawText(context.getString(R.string.e_mild_label), L_MARGIN+CELL_WIDE*LABEL_COLS-4, QUESTION_Y_VALUES[2], p);
        canvas.drawText(context.getString(R.string.e_moderate_label), L_MARGIN+CELL_WIDE*LABEL_COLS-4, QUESTION_Y_VALUES[3], p);
        canvas.drawText(context.getString(R.string.e_severe_label), L_MARGIN+CELL_WIDE*LABEL_COLS-4, QUESTION_Y_VALUES[4], p);
        canvas.drawText(context.getString(R.string.e_questions_label), L_MARGIN+CELL_WIDE*LABEL_COLS-8,GRAPH_TOP,p);

        // Hour labels every 3 hours at 21-point steps, the same 7 points per hour as
        // fillGraphSleepLine; index 0 is the no-data level and has no label.
        canvas.drawText("0h", L_MARGIN + 40, SLEEP_Y_VALUES[1], p);
        canvas.drawText("3h", L_MARGIN + 40, SLEEP_Y_VALUES[2], p);
        canvas.drawText("6h", L_MARGIN + 40, SLEEP_Y_VALUES[3], p);
        canvas.drawText("9h", L_MARGIN + 40, SLEEP_Y_VALUES[4], p);
        canvas.drawText("12h", L_MARGIN + 40, SLEEP_Y_VALUES[5], p);
        canvas.drawText("15h", L_MARGIN + 40, SLEEP_Y_VALUES[6], p);
        canvas.drawText("18h", L_MARGIN + 40, SLEEP_Y_VALUES[7], p);
        canvas.drawText("21h", L_MARGIN + 40, SLEEP_Y_VALUES[8], p);
        canvas.drawText("24h", L_MARGIN + 40, SLEEP_Y_VALUES[9], p);
        canvas.drawText(context.getString(R.string.e_sleep).toLowerCase(), L_MARGIN + 40, GRAPH_TOP, p);
    }

    /**
     * Writes day numbers under the chart baseline for day 1 and every fifth day, with the same
     * start and wrap rules as the page 1 grid. It then draws the guidelines and tick marks at
     * column boundaries.
     */
    private void generateGraphGuidelines() {
        PdfDocument.Page currentPage = mCurrentPage;
        Canvas canvas = currentPage.getCanvas();

        Paint p = getPaintWithCorrectTypeface();
        p.setColor(GRID_COLOR);

        int dayPos;
        int monthLength;
        int cur_right = L_MARGIN + LABEL_COLS * CELL_WIDE;
        int x;

        //Calculate day of month for each cell
        if (startDate30Days != null) {
            dayPos = startDay;
            monthLength = startMonthLength;
        } else {
            dayPos = 1;
            monthLength = 100;
        }

        for (x = cur_right; x <= PG_WIDE - R_MARGIN; x += CELL_WIDE) {
            if(dayPos > monthLength) {
                dayPos = 1;
                monthLength = nextMonthLength;
            }
            //Label the first day and every fifth day
            if(dayPos == 1 || (dayPos % 5) == 0) {
                // Numbers sit 10 points below the baseline.
                canvas.drawText(Integer.toString(dayPos), x + (dayPos < 9 ? ONE_NUM_CELL_PAD : TWO_NUM_CELL_PAD), QUESTION_Y_VALUES[0] + 8 + 2, p);
            }
            dayPos++;
        }

        if(GUIDELINES) {
            // Starts one column in because the left axis line is drawn by generateGraphGrid.
            for (x = cur_right+CELL_WIDE; x <= PG_WIDE - R_MARGIN; x += CELL_WIDE) {
                //Draw vertical guidelines (within the charting area).
                canvas.drawLine(x,SLEEP_Y_VALUES[9],x,QUESTION_Y_VALUES[0],p);
            }
        }

        //Tick marks on the x-axis
        for (x = cur_right; x <= PG_WIDE - R_MARGIN; x += CELL_WIDE) {
            // Ticks reach 5 points above and below the baseline at every column boundary.
            canvas.drawLine(x, QUESTION_Y_VALUES[0] - 5, x, QUESTION_Y_VALUES[0] + 5, p);
        }
    }

    private void fillGraphDataBars() {
        PdfDocument.Page currentPage = mCurrentPage;
        Canvas canvas = currentPage.getCanvas();
        Paint p = new Paint();
        p.setStyle(Paint.Style.STROKE);
        p.setStrokeWidth(1.3f);

        int dayPos;

        //For each date in the calendar
        for(String key:entries.keySet()) {
            Entry entry =  entries.get(key);

            //Calculate column location in calendar
            dayPos = getDayPositionForMonthAndDay(key);
        }
        p.setStyle(Paint.Style.FILL);
    }

    /**
     * Plots sleep hours as a line with 2.3-point dots at column centres. y = 241 - 7 × hours on
     * the full page, e.g. 8 hours gives 241 - 56 = 185.
     */
    private void fillGraphSleepLine() {
        PdfDocument.Page currentPage = mCurrentPage;
        Canvas canvas = currentPage.getCanvas();
        Paint p = new Paint();
        p.setColor(SLEEP_COLOR);
        p.setStrokeWidth(2);

        // Plot the hours of sleep as a line graph,
        // joining each entry to the value of the previously visited entry

        int cur_right;
        int dayPos;
        int lastX = 0;
        int x;
        Entry entry;
        Integer lastY = null;
        int y;

        // The days with an entry, in column order, so each segment joins one day to the next.
        List<String> days = new ArrayList<>(entries.keySet());
        // HashMap order is arbitrary; sorting by column makes each segment join neighbouring days
        // from left to right.
        Collections.sort(days, (a, b) -> getDayPositionForMonthAndDay(a) - getDayPositionForMonthAndDay(b));

        //For each date in the calendar
        for(String key : days) {
            entry =  entries.get(key);

            //Calculate column location in calendar
            dayPos = getDayPositionForMonthAndDay(key);
            cur_right = L_MARGIN + (LABEL_COLS * CELL_WIDE) + ((dayPos - 1) * CELL_WIDE);
            // Points sit at the middle of their column, 10 points in.
            x = cur_right + (CELL_WIDE / 2);
            if(entry != null && entry.realmGet$hrs() != null) {
                y = SLEEP_Y_VALUES[1] + (int) (((double) SLEEP_HEIGHT / 24.0) * entry.realmGet$hrs());
            } else {
                // A day without hours gets the index-0 level as a marker. No segment touches a
                // marked point, and it gets no dot; e.g. 7 hours followed by a day without hours
                // draws only the first dot.
                y = SLEEP_Y_VALUES[0];
            }

            // The first day visited only seeds lastX and lastY, so nothing is drawn for it until a
            // second day arrives.
            if(lastY == null) {
                lastX = x;
                lastY = y;
                continue;
            }

            // Segments join consecutive days that both have hours; days with no entry are not in
            // the list, so the line spans across them.
            if(lastY != SLEEP_Y_VALUES[0] && y != SLEEP_Y_VALUES[0]) {
                canvas.drawLine(lastX, lastY, x, y, p);
            }
            if(lastY != SLEEP_Y_VALUES[0]) {
                canvas.drawCircle(lastX, lastY, 2.3f, p);
            }
            if(y != SLEEP_Y_VALUES[0]) {
                canvas.drawCircle(x, y, 2.3f, p);
            }
            lastX = x;
            lastY = y;
        }
    }

    //Returns the 1-based column of a "month-day" key
    private int getDayPositionForMonthAndDay(String key) {
        // Parses a "month-day" key. Monthly mode returns the day. 30-day mode counts from startDay
        // across up to three months. Example: startMonth 0, startDay 30, startMonthLength 31,
        // nextMonthLength 28 give "0-30" → 1, "1-1" → (31 - 30 + 1) + 1 = 3, and "2-1" → 2 + 28 +
        // 1 = 31.
        String[] parts = key.split("-");
        //Only used for 30 days staggered display.
        int month = Integer.parseInt(parts[0]);
        int day = Integer.parseInt(parts[1]);
        int position;

        // The mode test reads this.month; the local month is the parsed part of the key.
        if(this.month != null) {
            //Return the day of month
            position = day;
        } else {
            if(month == startMonth) {
                //The first day has cell position of 1
                position = (day - startDay) + 1;
            } else if(month == (startMonth + 1) % 12) {
                //Days of the following month come after the rest of the start month
                position = (startMonthLength - startDay + 1) + day;
            } else {
                //Days of the month after that come after the whole following month
                position = (startMonthLength - startDay + 1) + nextMonthLength + day;
            }
        }

        return position;
    }

    /**
     * Monthly mode gives the chosen month and its year. 30-day mode gives the current month and
     * year, with the start month name and a dash in front when the range began in another month.
     * The result is used in every header and in the file name.
     */
    private String getFormattedDate() {
        String formattedDate;
        if(month != null) {
            formattedDate = dateDialogFormat.format(month);
        } else {
            Calendar cal = Calendar.getInstance();
            formattedDate = dateDialogFormat.format(cal.getTime());
            int currentMonth = cal.get(Calendar.MONTH);
            cal.setTime(startDate30Days);
            // Only month numbers are compared, so a range that starts in the last month of the
            // previous year also gets the prefix.
            if(cal.get(Calendar.MONTH) != currentMonth)  {
                formattedDate = dateMonthFormat.format(startDate30Days) + formattedDate;
            }
        }

        return formattedDate;
    }

    /**
     * Label baseline of a row in a block of totalRows rows whose last row ends at the grid bottom,
     * 577; the default of 26 covers the whole page 1 grid, e.g. row 1 is 577 - 25 * 21 - 4 = 48.
     */
    private int getRowYLabelOffset(int row) {
        return getRowYLabelOffset(row, 26);
    }
    private int getRowYLabelOffset(int row, int totalRows) {
        return (PG_HIGH - BOT_GRID_MARGIN) - ((totalRows - row) * CELL_HIGH) - TEXT_BOT_PAD;
    }
    private int getRowYEntryOffset(int row) { return getRowYEntryOffset(row, 26); }
    /**
     * Values sit 6 points above the cell bottom, 2 points higher than labels.
     */
    private int getRowYEntryOffset(int row, int totalRows) {
        return (PG_HIGH - BOT_GRID_MARGIN) - ((totalRows - row) * CELL_HIGH) - ENTRY_BOT_PAD;
    }
    /**
     * Outlines the cell of the given row between left and right, inset 2.5 points on each side. It
     * restores the colour but leaves the style at FILL and the stroke width at 2.
     */
    private void drawHighlightSquare(int color, Canvas canvas, Paint p, int left, int right, int row) {
        int old = p.getColor();
        p.setStrokeWidth(2);
        p.setColor(color);
        p.setStyle(Paint.Style.STROKE);
        canvas.drawRect(left + 2.5f, getRowYEntryOffset(row)+6-CELL_HIGH + 2.5f,right-2.5f, getRowYEntryOffset(row)+6-2.5f, p);
        p.setColor(old);
        p.setStyle(Paint.Style.FILL);
    }

    /**
     * Returns a new Paint on every call, so the colour, size and alignment set in one method never
     * carry into another. The typeface is loaded from assets once and cached; a Korean locale gets
     * a Korean font, and every other locale gets the other bundled font.
     */
    private Paint getPaintWithCorrectTypeface() {
        Paint paint = new Paint();
        if(mTypeface == null) {
            final Configuration configuration = context.getResources().getConfiguration();

            if(configuration.locale.getLanguage().equalsIgnoreCase("ko") ||
                    configuration.locale.getLanguage().equalsIgnoreCase("ko_kr")) {
                mTypeface = Typeface.createFromAsset(context.getAssets(), "fonts/NanumGothic.ttf");
            } else {
                mTypeface = Typeface.createFromAsset(context.getAssets(), "fonts/OpenSansEmoji.ttf");
            }
        }
        paint.setTypeface(mTypeface);
        paint.setLinearText(true);
        paint.setSubpixelText(true);
        return paint;
    }
}
