/*
 * Renders a chart as a multi-page PDF with Android's PdfDocument and writes it either to the app's
 * private files folder or to the public Documents folder. Both export methods reset the page
 * counter and index entries, then draw fixed pages in order: the QR cover, the wheel, the planet
 * table, the aspect grid, the score chart and an optional intro page. After that they flow
 * template texts across as many pages as needed: an opening section, per-planet sections, a
 * closing section and, when any subtitle was drawn, an index. The flow methods share state through
 * the document, pageNumber, entries and hasNotes fields and through a one-element yPos array
 * holding the current baseline. Each of them returns the page left open, which the next call must
 * receive, because only one page may be open at a time. One Paint object is reused everywhere, so
 * each drawing step sets its own size, alignment, typeface and colour first.
 */
package app.chart;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.pdf.PdfDocument;
import android.os.Environment;
import android.widget.Toast;

import androidx.core.content.res.ResourcesCompat;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import com.fenrevia.fenrevia.AwAspectView;
import com.fenrevia.fenrevia.AwHoroscopeView;
import com.fenrevia.fenrevia.MainActivity;
import com.fenrevia.fenrevia.R;

import app.astro.AspectInfo;
import app.astro.ChartController;
import app.astro.ChartLayout;
import app.astro.ChartScorer;
import app.astro.ChartSettings;
import app.astro.ChartStyle;
import app.astro.House;
import app.astro.HouseSlot;
import app.astro.Planet;
import app.ui.AspectFragment;
import app.ui.ChartFragment;
import app.ui.ViewUtils;
import app.util.Constants;
import app.util.DateTimeUtils;
import app.util.GlobalState;
import app.util.Settings;
import app.util.StringBuilders;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

/**
 * Per-export state lives in public fields that each export resets at its start, so one export must
 * end before another starts on the same instance.
 */
public final class HoroscopePdfWriter {

  /**
   * The document being built. Both export methods assign it before drawing anything. drawIndex and
   * drawCenteredText start and finish pages on this field rather than on a parameter, so it must
   * be the same document the other draw methods receive.
   */
  public PdfDocument document;
  /**
   * Index entries, one per subtitle passed to drawCenteredText, each holding the pageNumber
   * current at that moment. Cleared at the start of each export and read only by drawIndex.
   */
  public final ArrayList<TextEntry> entries = new ArrayList<>();
  /**
   * Set to true by drawCenteredText as soon as it receives a non-empty subtitle; the exports then
   * finish the report through drawIndex. No method in this class sets it back to false.
   */
  public boolean hasNotes = false;
  /**
   * Running page counter, raised once per drawPageFrame call, so it also counts the QR cover whose
   * frame has no footer. After the cover takes 1, the wheel page shows 2. Reset to 0 when an
   * export starts.
   */
  public int pageNumber = 0;
  /**
   * Copied from ThemeConfig when the writer is built. A nonzero value makes drawPageFrame add a
   * grey rule and footerText to every footered page.
   */
  public final int footerType = ThemeConfig.FOOTER_TYPE;
  public final String footerText = ThemeConfig.FOOTER_TEXT;
  /**
   * Margins in PDF points. topMargin lifts the bar chart and the wheel-page lists off the bottom
   * edge and shortens the text area in wrapText. margin spaces titles and restarts flowed text at
   * 2 × margin. leftMargin is the x of flowed text and tables. rightMargin narrows the text width
   * and sets the aspect-list column width.
   */
  public final int topMargin;
  public final int margin;
  public final int leftMargin;
  public final int rightMargin;
  public final MainActivity activity;

  /**
   * Stores only the activity. Fonts, fragments and views are looked up through it while pages are
   * drawn, so the fragments the wheel and aspect pages read must exist by then.
   */
  public HoroscopePdfWriter(MainActivity activity) {
    // With these values flowed text starts at x = 40, may be up to 595 − 60 = 535 points wide, and
    // its last baseline is y = 842 − (20 + 20) = 802.
    topMargin = 20;
    margin = 20;
    leftMargin = 40;
    rightMargin = 60;
    this.activity = activity;
  }

  /**
   * Looks up a template record by its formatted key in the chart's astroDoc map. Callers treat an
   * empty subtitle as no text for that key, and flow code as the section body.
   */
  public static PlaceFields readTemplate(ChartController chart, String path) {
    return chart.astroDoc.getHashMap().readHashMap(path);
  }

  /**
   * Draws the model's introduction as plain lines, one per newline, with no wrapping. When the
   * introduction is empty no page is started, so pageNumber does not advance either.
   */
  public final void drawTextPage(ChartController chart, PdfDocument document, Paint paint) {
    String introText = chart.getModel().buildIntro(chart);
    if (!introText.isEmpty()) {
      // Every page this class creates is 595 × 842 points, the A4 size in PDF points, and carries
      // 1 as its PageInfo number. The printed numbers come from pageNumber instead.
      PdfDocument.PageInfo pageInfo = new PdfDocument.PageInfo.Builder(595, 842, 1).create();
      PdfDocument.Page page = document.startPage(pageInfo);
      Canvas canvas = page.getCanvas();
      drawPageHeader(pageInfo, canvas, paint);
      // Lines are split on newline only, so a line wider than the page runs off its right edge
      // instead of wrapping.
      String[] lines = introText.split("\n");
      int length = lines.length;
      int yPosition = 30;
      float textSize = 10.0F;
      // The first line is a centred title; later lines are left-aligned at x = 5. The size
      // actually applied is 1.5 × textSize: 22.5 for the title (10 × 1.5 × 1.5) and 15 for every
      // other line.
      for (int lineIndex = 0; lineIndex < length; lineIndex++) {
        float textX;
        if (lineIndex == 0) {
          // Multiplies the starting 10, giving 15 before the 1.5 factor below. The else branch
          // sets it back to 10 for each later line, so the multiplication happens once.
          textSize *= 1.5F;
          paint.setTextAlign(Paint.Align.CENTER);
          textX = pageInfo.getPageWidth() / 2.0F;
        } else {
          paint.setTextAlign(Paint.Align.LEFT);
          textX = 5.0F;
          textSize = 10.0F;
        }
        paint.setTextSize(1.5F * textSize);
        canvas.drawText(lines[lineIndex], textX, yPosition, paint);
        double previousY = yPosition;
        // Line height comes from the paint's current metrics, so the larger title pushes the next
        // line further down. The new y is truncated to int: a 20.5-point height from y = 30 gives
        // 30 + 30.75 = 60.75, stored as 60.
        double lineHeight = paint.descent() - paint.ascent();
        yPosition = (int) (lineHeight * 1.5 + previousY);
      }
      document.finishPage(page);
    }
  }

  /**
   * Draws the aspect page: the title and header lines, a grid of aspect glyphs between visible
   * planets, then a wrapped list of the aspects held by the aspect view. The grid needs the
   * horoscope fragment. The list needs the aspect fragment and its view. The page itself is
   * started and finished in every case, even when both are missing.
   */
  public final void drawAspectGrid(ChartController chart, PdfDocument document, Paint paint) {
    PdfDocument.PageInfo pageInfo = new PdfDocument.PageInfo.Builder(595, 842, 1).create();
    PdfDocument.Page page = document.startPage(pageInfo);
    Canvas canvas = page.getCanvas();
    drawPageHeader(pageInfo, canvas, paint);
    // Title baseline at 2 × margin = 40, subtitle 15 below at 55 and, when present, the place line
    // at 70.
    int titlePos = this.margin * 2;
    paint.setTextAlign(Paint.Align.CENTER);
    paint.setTextSize(14.400001F);
    canvas.drawText(DateTimeUtils.resolveAlias(Constants.TITLE_ASPECTS), pageInfo.getPageWidth() / 2.0F, titlePos, paint);
    ArrayList headerLines = chart.getModel().getHeaderLines();
    int subLinePos = titlePos + 15;
    paint.setTextAlign(Paint.Align.CENTER);
    paint.setTextSize(12.0F);
    // Index 2 needs at least three header lines. The place line joins entries 5 and 6 and is drawn
    // only when there are more than six lines.
    canvas.drawText((String) headerLines.get(2), pageInfo.getPageWidth() / 2.0F, subLinePos, paint);
    if (headerLines.size() > 6) {
      subLinePos += 15;
      paint.setTextAlign(Paint.Align.CENTER);
      paint.setTextSize(12.0F);
      canvas.drawText((String) headerLines.get(5) + ", " + (String) headerLines.get(6), pageInfo.getPageWidth() / 2.0F, subLinePos, paint);
    }
    ArrayList planets = new ArrayList<>();
    // The grid uses the model's visible planets, while the text list further down uses the aspect
    // view's entries.
    collectVisiblePlanets(chart, planets);
    MainActivity activity = this.activity;
    ChartFragment chartFragment = activity.get_pageFragmentHoroscope();
    // The grid area is the page minus its bottom fifth: 595 wide by 842 − 168 = 674 high.
    Rect gridArea = new Rect(0, 0, pageInfo.getPageWidth(), pageInfo.getPageHeight() - pageInfo.getPageHeight() / 5);
    float halfGridWidth = gridArea.width() / 2.0F;
    gridArea.height();
    int count = planets.size();
    // Half the page width is shared among count + 1 cells. With 12 planets: 297.5 / 13 ≈ 22.9 per
    // cell, startX = 297.5 − 6 × 22.9 ≈ 160 so the 12 columns are centred, and the bottom row's
    // top is 421 − 5 − 22.9 ≈ 393.
    float cellSize = halfGridWidth / (count + 1);
    float startX = pageInfo.getPageWidth() / 2.0F - count / 2.0F * cellSize;
    float centerY = pageInfo.getPageHeight() / 2.0F;
    float gap = 5;
    float startY = centerY - gap - cellSize;
    if (chartFragment != null) {
      // isSingleChart picks the triangular layout; other charts get a full square with a header
      // row and a header column.
      if (chart.getModel().isSingleChart()) {
        // Triangular grid: aspects below the diagonal, planet symbols on it.
        int lastIndex = count - 1;
        // Rows run from the last planet to the first while rowY climbs one cell per row. The last
        // planet's row therefore sits lowest at startY, and the first planet's row lies count − 1
        // cells above it.
        float rowY = startY;
        for (int row = lastIndex; row >= 0; row--) {
          Planet rowPlanet = (Planet) planets.get(row);
          for (int column = lastIndex; column >= 0; column--) {
            Planet columnPlanet = (Planet) planets.get(column);
            // Only pairs whose row planet has the higher index get a bordered cell. The list is
            // filled in ascending index order, so these are the cells left of the diagonal.
            if (rowPlanet.index > columnPlanet.index) {
              paint.setStrokeWidth(0.35F);
              paint.setColor(Color.parseColor("#000000"));
              paint.setStyle(Paint.Style.STROKE);
              float columnOffset = column * cellSize;
              float cellLeft = startX + columnOffset;
              canvas.drawRect(new RectF(cellLeft, rowY, cellLeft + cellSize, rowY + cellSize), paint);
              // A negative aspect type means no aspect. A glyph is drawn only when the type is
              // enabled in the chart settings and both planets are visible; the empty box stays
              // otherwise.
              AspectInfo aspect = rowPlanet.aspectTo(columnPlanet.index);
              if (aspect.type >= 0 && chart.getSettings().isEnabled(aspect.type) && rowPlanet.isVisible() && columnPlanet.isVisible()) {
                Typeface typeface = ResourcesCompat.getFont(activity.getApplicationContext(), R.font.astroworldxxi);
                paint.setStrokeWidth(0.5F);
                paint.setStyle(Paint.Style.FILL);
                paint.setTypeface(typeface);
                paint.setAntiAlias(true);
                // The glyph is as tall as the cell and centred on its column. Its baseline is at
                // 80% of the cell height below rowY, so with a 22.9 cell it sits 18.3 points under
                // the cell top.
                paint.setTextSize(cellSize);
                paint.setTextAlign(Paint.Align.CENTER);
                int aspectType = aspect.type;
                ChartStyle style = aspect.style;
                String aspectColor;
                if (aspectType < 0) {
                  aspectColor = "#000000";
                } else {
                  // The colour is taken by aspect type from the bodyColors of the settings reached
                  // through the aspect's own style.
                  aspectColor = style.chart.getSettings().bodyColors[aspectType];
                }
                paint.setColor(Color.parseColor(aspectColor));
                canvas.drawText(chart.getSettings().getLetter(aspect.type), cellSize / 2.0F + startX + columnOffset, cellSize * 0.8F + rowY, paint);
              }
            }
            // Diagonal cells hold the planet's own symbol in its layout colour and get no box.
            if (rowPlanet.index == columnPlanet.index) {
              paint.setStrokeWidth(0.5F);
              paint.setStyle(Paint.Style.FILL);
              paint.setTypeface(ResourcesCompat.getFont(activity.getApplicationContext(), R.font.astroworldxxi));
              paint.setTextAlign(Paint.Align.CENTER);
              paint.setTextSize(cellSize);
              ChartLayout layout = rowPlanet.layout;
              paint.setColor(Color.parseColor(layout.color));
              canvas.drawText(layout.title, column * cellSize + (cellSize / 2.0F + startX), cellSize * 0.8F + rowY, paint);
            }
          }
          // Moving rowY up after each row places earlier planets higher on the page.
          rowY -= cellSize;
        }
      } else {
        // Non-single charts draw the full square. Every visible pair gets a bordered cell, and a
        // glyph when its aspect type is enabled.
        ArrayList allPlanets = new ArrayList<>();
        ArrayList visiblePlanets = new ArrayList<>();
        collectPlanets(chart, allPlanets);
        collectVisiblePlanets(chart, visiblePlanets);
        float textOffset = 0.8F * cellSize;
        // The header row sits allPlanets.size() cells above the bottom row. When both lists have
        // the same length, that is one row above the top row. Example: cell 22.9 and 12 planets
        // gives startY + 18.3 − 274.8.
        float headerY = startY + textOffset - allPlanets.size() * cellSize;
        float rowY = startY;
        // Visible planets define both axes. allPlanets is used only to place the header row.
        for (int row = visiblePlanets.size() - 1; row >= 0; row--) {
          Planet rowPlanet = (Planet) visiblePlanets.get(row);
          for (int column = visiblePlanets.size() - 1; column >= 0; column--) {
            Planet columnPlanet = (Planet) visiblePlanets.get(column);
            // The diagonal pass places both labels for a planet. Its symbol goes above its column
            // as a header, and again to the left of its row as a label, 0.25 cell in from the edge
            // of the cell outside the grid.
            if (row == column) {
              paint.setStrokeWidth(0.5F);
              paint.setStyle(Paint.Style.FILL);
              paint.setTypeface(ResourcesCompat.getFont(activity.getApplicationContext(), R.font.astroworldxxi));
              paint.setTextAlign(Paint.Align.CENTER);
              paint.setTextSize(cellSize);
              paint.setColor(Color.parseColor(rowPlanet.layout.color));
              canvas.drawText(rowPlanet.layout.title, row * cellSize + (cellSize / 2.0F + startX), headerY, paint);
              canvas.drawText(columnPlanet.layout.title, 0.25F * cellSize + startX - cellSize, rowY + textOffset, paint);
            }
            // Unlike the triangular layout, the aspect record is fetched and a box drawn for every
            // pair, the diagonal included.
            AspectInfo aspect = rowPlanet.aspectTo(columnPlanet.index);
            paint.setStrokeWidth(0.35F);
            paint.setColor(Color.parseColor("#000000"));
            paint.setStyle(Paint.Style.STROKE);
            float columnOffset = column * cellSize;
            float cellLeft = startX + columnOffset;
            canvas.drawRect(new RectF(cellLeft, rowY, cellLeft + cellSize, rowY + cellSize), paint);
            if (aspect.type >= 0 && chart.getSettings().isEnabled(aspect.type) && columnPlanet.isVisible() && columnPlanet.isVisible()) {
              Typeface typeface = ResourcesCompat.getFont(activity.getApplicationContext(), R.font.astroworldxxi);
              paint.setStrokeWidth(0.5F);
              paint.setStyle(Paint.Style.FILL);
              paint.setTypeface(typeface);
              paint.setAntiAlias(true);
              paint.setTextSize(cellSize);
              paint.setTextAlign(Paint.Align.CENTER);
              int aspectType = aspect.type;
              ChartStyle style = aspect.style;
              String aspectColor;
              if (aspectType < 0) {
                aspectColor = "#000000";
              } else {
                aspectColor = style.chart.getSettings().bodyColors[aspectType];
              }
              paint.setColor(Color.parseColor(aspectColor));
              canvas.drawText(chart.getSettings().getLetter(aspect.type), cellSize / 2.0F + startX + columnOffset, rowY + textOffset, paint);
            }
          }
          rowY -= cellSize;
        }
      }
    }
    // The text list starts 45 points below the top of the grid's bottom row, so with a 22.9 cell
    // it begins about 22 points under the grid.
    int textY = (int) (startY + 40.0F + gap);
    float columnStartX = this.leftMargin;
    AspectFragment aspectsPage = activity.get_pageFragmentAspects();
    if (aspectsPage != null) {
      AwAspectView aspectView = aspectsPage.aspectView;
      if (aspectView != null) {
        // Entries are read from the aspect view, not recomputed from the chart. This list follows
        // that view's data, while the grid above follows the chart model.
        ArrayList<AwAspectView.AspectData> aspectData = aspectView.get_aspectDataArray();
        int size = aspectData.size();
        // column counts entries on the current text line, from 0 to 2.
        int column = 0;
        float textX = columnStartX;
        for (int aspectIndex = 0; aspectIndex < size; aspectIndex++) {
          AwAspectView.AspectData data = aspectData.get(aspectIndex);
          // getBodyOrNew turns the planet numbers stored in each entry into Planet objects for
          // their symbols and colours.
          Planet planetA = chart.getBodyOrNew(data.getPlanet1());
          Planet planetB = chart.getBodyOrNew(data.getPlanet2());
          TextStyler.applyTypeface(activity, R.font.astroworldxxi, paint);
          paint.setTextAlign(Paint.Align.CENTER);
          paint.setStyle(Paint.Style.FILL);
          paint.setTextSize(12.0F);
          paint.setColor(Color.parseColor(planetA.layout.color));
          String symbolA = planetA.layout.title;
          float rowY = textY;
          // Parts of an entry sit at fixed offsets from textX: first symbol +12, aspect letter +24
          // and second symbol +36, all centred, then the two texts left-aligned at +48 and +60.
          canvas.drawText(symbolA, 12.0F + textX, rowY, paint);
          TextStyler.applyTypeface(activity, R.font.astroworldxxi, paint);
          paint.setTextAlign(Paint.Align.CENTER);
          paint.setTextSize(12.0F);
          ChartSettings settings = chart.getSettings();
          int aspectType = data.getAspectType();
          // bodyColors must have an entry for every aspect type the view reports.
          paint.setColor(Color.parseColor(settings.bodyColors[aspectType]));
          canvas.drawText(chart.getSettings().getLetter(data.getAspectType()), 24.0F + textX, rowY, paint);
          paint.setTypeface(ResourcesCompat.getFont(activity.getApplicationContext(), R.font.astroworldxxi));
          paint.setTextAlign(Paint.Align.CENTER);
          paint.setTextSize(12.0F);
          paint.setColor(Color.parseColor(planetB.layout.color));
          canvas.drawText(planetB.layout.title, 36.0F + textX, rowY, paint);
          paint.setTextSize(12.0F);
          paint.setTextAlign(Paint.Align.LEFT);
          // The two texts switch to the text font, left-aligned and black, after the centred
          // symbol-font glyphs.
          paint.setTypeface(ResourcesCompat.getFont(activity.getApplicationContext(), R.font.helvetica));
          paint.setColor(Color.parseColor("#000000"));
          canvas.drawText(data.getApplicateive(), 48.0F + textX, rowY, paint);
          paint.setTextSize(12.0F);
          paint.setTextAlign(Paint.Align.LEFT);
          paint.setTypeface(ResourcesCompat.getFont(activity.getApplicationContext(), R.font.helvetica));
          paint.setColor(Color.parseColor("#000000"));
          canvas.drawText(data.getAngleText(), 60.0F + textX, rowY, paint);
          // Three aspects per line, then wrap to the next line.
          if (column >= 2) {
            // The next line is 13.2 points lower (1.1 × 12), and textX returns to the left margin.
            textY = (int) (rowY + 13.200001F);
            textX = columnStartX;
            column = 0;
          } else {
            // Columns are (595 − 60) / 3 ≈ 178.3 points apart, so the three entries of a line
            // start near x = 40, 218 and 397.
            textX = (pageInfo.getPageWidth() - rightMargin) / 3.0F + textX;
            column++;
          }
        }
      }
    }
    document.finishPage(page);
  }

  /**
   * Draws the score page. It has four headed groups of rows with thirteen rows in all; each row
   * shows a coloured label, a score and the symbols of the planets counted for it. A bar chart of
   * the same thirteen scores runs along the bottom. Scores and planet lists come from the model's
   * ChartScorer, and every row repeats one pattern of label, number and symbol run.
   */
  @SuppressLint("DefaultLocale")
  public final void drawElementChart(ChartController chart, PdfDocument document, Paint paint) {
    PdfDocument.PageInfo pageInfo = new PdfDocument.PageInfo.Builder(595, 842, 1).create();
    PdfDocument.Page page = document.startPage(pageInfo);
    Canvas canvas = page.getCanvas();
    drawPageHeader(pageInfo, canvas, paint);
    paint.setTextAlign(Paint.Align.CENTER);
    paint.setTextSize(18.0F);
    canvas.drawText(DateTimeUtils.resolveAlias(Constants.TITLE_ELEMENTS), pageInfo.getPageWidth() / 2.0F, 30, paint);
    ArrayList headerLines = chart.getModel().getHeaderLines();
    paint.setTextAlign(Paint.Align.CENTER);
    paint.setTextSize(12.0F);
    String nameLine = (String) headerLines.get(2);
    float centerX = pageInfo.getPageWidth() / 2.0F;
    // yPosition holds the last header baseline: 45, or 60 when the place line is drawn. The rows
    // below are placed relative to it.
    int yPosition = 45;
    canvas.drawText(nameLine, centerX, 45, paint);
    if (headerLines.size() > 6) {
      paint.setTextAlign(Paint.Align.CENTER);
      paint.setTextSize(12.0F);
      canvas.drawText((String) headerLines.get(5) + ", " + (String) headerLines.get(6), pageInfo.getPageWidth() / 2.0F, 60, paint);
      yPosition = 60;
    }
    // All thirteen scores are read once here and used both for the rows and for the bars.
    ChartScorer scorer = chart.getModel().getScorer();
    int scoreA = scorer.getCardinalScore();
    int scoreB = scorer.getFixedScore();
    int scoreC = scorer.getMutableScore();
    // The variables do not follow page order: scoreE holds the fire score, scoreF earth, scoreD
    // air, and totalHouseScore the water score. The rows and bars use them in fire, earth, air,
    // water order.
    int scoreE = scorer.getFireScore();
    int scoreF = scorer.getEarthScore();
    int scoreD = scorer.getAirScore();
    int totalHouseScore = scorer.getWaterScore();
    int scoreH = scorer.getYangScore();
    int scoreI = scorer.getYinScore();
    int scoreJ = scorer.getQuadrant1Score();
    int scoreK = scorer.getQuadrant2Score();
    int scoreL = scorer.getQuadrant3Score();
    int scoreM = scorer.getQuadrant4Score();
    // The first heading sits 30 below the header: at 75, or at 90 with a place line.
    yPosition += 30;
    paint.setTextSize(13.0F);
    MainActivity activity = this.activity;
    // The first heading sets a bold text font directly; later headings go through applyTextStyle
    // at 13 points.
    paint.setTypeface(Typeface.create(ResourcesCompat.getFont(activity.getApplicationContext(), R.font.helvetica), Typeface.BOLD));
    paint.setColor(Color.parseColor("#000000"));
    paint.setTextAlign(Paint.Align.LEFT);
    canvas.drawText(DateTimeUtils.resolveAlias(Constants.HEADING_QUALITIES), 24.0F, yPosition, paint);
    double baseY = yPosition;
    double fontSize = 12.0F;
    TextStyler.applyTextStyle(paint, 12.0F, activity, R.font.helvetica, 0, "#d00000");
    StringBuilder builder = TextStyler.startAlignedText(paint, Paint.Align.LEFT);
    String[] group1 = Constants.LABEL_GROUP_1;
    StringBuilder builder1 = builder.append(DateTimeUtils.resolveAlias(group1));
    String[] suffix = Constants.LABEL_SUFFIX;
    String label1 = builder1.append(DateTimeUtils.resolveAlias(suffix)).toString();
    // First row baseline is the heading y + 1.2 × 12, truncated, so 75 gives 89. Later rows in a
    // group step by 12, and each new heading sits 24 below the previous row.
    float rowY1 = (int) (fontSize * 1.2 + baseY);
    canvas.drawText(label1, 24.0F, rowY1, paint);
    TextStyler.applyTextStyle(paint, 12.0F, activity, R.font.helvetica, 0, "#000000");
    paint.setTextAlign(Paint.Align.LEFT);
    // Scores print at pageWidth / 2 − 24 = 273.5. The planet symbols start at 297.5, each one 12
    // points right of the previous.
    canvas.drawText(String.format("%d", Integer.valueOf(scoreA)), pageInfo.getPageWidth() / 2.0F - 24.0F, rowY1, paint);
    ArrayList<Integer> list1 = scorer.getCardinalPlanets();
    int symbolOffset1 = 0;
    // One symbol per planet index the scorer counted for this row, with the planet's layout
    // colour.
    for (int i = 0; i < list1.size(); i++) {
      Planet planet = chart.getBodyOrNew(list1.get(i).intValue());
      TextStyler.applyTypeface(activity, R.font.astroworldxxi, paint);
      paint.setTextAlign(Paint.Align.LEFT);
      paint.setTextSize(12.0F);
      paint.setColor(Color.parseColor(planet.layout.color));
      canvas.drawText(planet.layout.title, pageInfo.getPageWidth() / 2.0F + symbolOffset1, rowY1, paint);
      symbolOffset1 += (int) 12.0F;
    }
    // Label colours go red, green, blue in this group, then red, green, yellow, blue for the
    // four-row groups. The bars below use matching hues for the same rows.
    TextStyler.applyTextStyle(paint, 12.0F, activity, R.font.helvetica, 0, "#00d000");
    StringBuilder builder2 = TextStyler.startAlignedText(paint, Paint.Align.LEFT);
    String[] group2 = Constants.LABEL_GROUP_2;
    String label2 = builder2.append(DateTimeUtils.resolveAlias(group2)).append(DateTimeUtils.resolveAlias(suffix)).toString();
    float rowY2 = (int) (rowY1 + 12.0F);
    canvas.drawText(label2, 24.0F, rowY2, paint);
    TextStyler.applyTextStyle(paint, 12.0F, activity, R.font.helvetica, 0, "#000000");
    paint.setTextAlign(Paint.Align.LEFT);
    canvas.drawText(String.format("%d", Integer.valueOf(scoreB)), pageInfo.getPageWidth() / 2.0F - 24.0F, rowY2, paint);
    ArrayList<Integer> list2 = scorer.getFixedPlanets();
    int symbolOffset2 = 0;
    for (int i = 0; i < list2.size(); i++) {
      Planet planet = chart.getBodyOrNew(list2.get(i).intValue());
      TextStyler.applyTypeface(activity, R.font.astroworldxxi, paint);
      paint.setTextAlign(Paint.Align.LEFT);
      paint.setTextSize(12.0F);
      paint.setColor(Color.parseColor(planet.layout.color));
      canvas.drawText(planet.layout.title, pageInfo.getPageWidth() / 2.0F + symbolOffset2, rowY2, paint);
      symbolOffset2 += (int) 12.0F;
    }
    TextStyler.applyTextStyle(paint, 12.0F, activity, R.font.helvetica, 0, "#0000d0");
    StringBuilder builder3 = TextStyler.startAlignedText(paint, Paint.Align.LEFT);
    String[] group3 = Constants.LABEL_GROUP_3;
    String label3 = builder3.append(DateTimeUtils.resolveAlias(group3)).append(DateTimeUtils.resolveAlias(suffix)).toString();
    float rowY3 = (int) (rowY2 + 12.0F);
    canvas.drawText(label3, 24.0F, rowY3, paint);
    TextStyler.applyTextStyle(paint, 12.0F, activity, R.font.helvetica, 0, "#000000");
    paint.setTextAlign(Paint.Align.LEFT);
    canvas.drawText(String.format("%d", Integer.valueOf(scoreC)), pageInfo.getPageWidth() / 2.0F - 24.0F, rowY3, paint);
    ArrayList<Integer> list3 = scorer.getMutablePlanets();
    int symbolOffset3 = 0;
    for (int i = 0; i < list3.size(); i++) {
      Planet planet = chart.getBodyOrNew(list3.get(i).intValue());
      TextStyler.applyTypeface(activity, R.font.astroworldxxi, paint);
      paint.setTextAlign(Paint.Align.LEFT);
      paint.setTextSize(12.0F);
      paint.setColor(Color.parseColor(planet.layout.color));
      canvas.drawText(planet.layout.title, pageInfo.getPageWidth() / 2.0F + symbolOffset3, rowY3, paint);
      symbolOffset3 += (int) 12.0F;
    }
    // Headings use style 1 at 13 points and rows style 0 at 12. Each heading sits 24 below the
    // previous row.
    TextStyler.applyTextStyle(paint, 13.0F, activity, R.font.helvetica, 1, "#000000");
    paint.setTextAlign(Paint.Align.LEFT);
    String signsHeading = DateTimeUtils.resolveAlias(Constants.HEADING_ELEMENTS);
    float headingY2 = (int) (rowY3 + 24.0F);
    canvas.drawText(signsHeading, 24.0F, headingY2, paint);
    TextStyler.applyTextStyle(paint, 12.0F, activity, R.font.helvetica, 0, "#d00000");
    StringBuilder builder4 = TextStyler.startAlignedText(paint, Paint.Align.LEFT);
    String[] group4 = Constants.LABEL_GROUP_4;
    String label4 = builder4.append(DateTimeUtils.resolveAlias(group4)).append(DateTimeUtils.resolveAlias(suffix)).toString();
    float rowY4 = (int) (headingY2 + 12.0F);
    canvas.drawText(label4, 24.0F, rowY4, paint);
    TextStyler.applyTextStyle(paint, 12.0F, activity, R.font.helvetica, 0, "#000000");
    paint.setTextAlign(Paint.Align.LEFT);
    canvas.drawText(String.format("%d", Integer.valueOf(scoreE)), pageInfo.getPageWidth() / 2.0F - 24.0F, rowY4, paint);
    ArrayList<Integer> list4 = scorer.getFirePlanets();
    int symbolOffset4 = 0;
    for (int i = 0; i < list4.size(); i++) {
      Planet planet = chart.getBodyOrNew(list4.get(i).intValue());
      TextStyler.applyTypeface(activity, R.font.astroworldxxi, paint);
      paint.setTextAlign(Paint.Align.LEFT);
      paint.setTextSize(12.0F);
      paint.setColor(Color.parseColor(planet.layout.color));
      canvas.drawText(planet.layout.title, pageInfo.getPageWidth() / 2.0F + symbolOffset4, rowY4, paint);
      symbolOffset4 += (int) 12.0F;
    }
    TextStyler.applyTextStyle(paint, 12.0F, activity, R.font.helvetica, 0, "#00d000");
    StringBuilder builder5 = TextStyler.startAlignedText(paint, Paint.Align.LEFT);
    String[] group5 = Constants.LABEL_GROUP_5;
    String label5 = builder5.append(DateTimeUtils.resolveAlias(group5)).append(DateTimeUtils.resolveAlias(suffix)).toString();
    float rowY5 = (int) (rowY4 + 12.0F);
    canvas.drawText(label5, 24.0F, rowY5, paint);
    TextStyler.applyTextStyle(paint, 12.0F, activity, R.font.helvetica, 0, "#000000");
    paint.setTextAlign(Paint.Align.LEFT);
    canvas.drawText(String.format("%d", Integer.valueOf(scoreF)), pageInfo.getPageWidth() / 2.0F - 24.0F, rowY5, paint);
    ArrayList<Integer> list5 = scorer.getEarthPlanets();
    int symbolOffset5 = 0;
    for (int i = 0; i < list5.size(); i++) {
      Planet planet = chart.getBodyOrNew(list5.get(i).intValue());
      TextStyler.applyTypeface(activity, R.font.astroworldxxi, paint);
      paint.setTextAlign(Paint.Align.LEFT);
      paint.setTextSize(12.0F);
      paint.setColor(Color.parseColor(planet.layout.color));
      // This row halves the width with integer division, giving 297 instead of 297.5, so its
      // symbols start half a point left of the other rows.
      canvas.drawText(planet.layout.title, pageInfo.getPageWidth() / 2 + symbolOffset5, rowY5, paint);
      symbolOffset5 += (int) 12.0F;
    }
    TextStyler.applyTextStyle(paint, 12.0F, activity, R.font.helvetica, 0, "#d0d000");
    StringBuilder builder6 = TextStyler.startAlignedText(paint, Paint.Align.LEFT);
    String[] group6 = Constants.LABEL_GROUP_6;
    String label6 = builder6.append(DateTimeUtils.resolveAlias(group6)).append(DateTimeUtils.resolveAlias(suffix)).toString();
    float rowY6 = (int) (rowY5 + 12.0F);
    canvas.drawText(label6, 24.0F, rowY6, paint);
    TextStyler.applyTextStyle(paint, 12.0F, activity, R.font.helvetica, 0, "#000000");
    paint.setTextAlign(Paint.Align.LEFT);
    canvas.drawText(String.format("%d", Integer.valueOf(scoreD)), pageInfo.getPageWidth() / 2.0F - 24.0F, rowY6, paint);
    ArrayList<Integer> list6 = scorer.getAirPlanets();
    int symbolOffset6 = 0;
    for (int i = 0; i < list6.size(); i++) {
      Planet planet = chart.getBodyOrNew(list6.get(i).intValue());
      TextStyler.applyTypeface(activity, R.font.astroworldxxi, paint);
      paint.setTextAlign(Paint.Align.LEFT);
      paint.setTextSize(12.0F);
      paint.setColor(Color.parseColor(planet.layout.color));
      canvas.drawText(planet.layout.title, pageInfo.getPageWidth() / 2.0F + symbolOffset6, rowY6, paint);
      symbolOffset6 += (int) 12.0F;
    }
    TextStyler.applyTextStyle(paint, 12.0F, activity, R.font.helvetica, 0, "#0000d0");
    StringBuilder builder7 = TextStyler.startAlignedText(paint, Paint.Align.LEFT);
    String[] group7 = Constants.LABEL_GROUP_7;
    String label7 = builder7.append(DateTimeUtils.resolveAlias(group7)).append(DateTimeUtils.resolveAlias(suffix)).toString();
    float rowY7 = (int) (rowY6 + 12.0F);
    canvas.drawText(label7, 24.0F, rowY7, paint);
    TextStyler.applyTextStyle(paint, 12.0F, activity, R.font.helvetica, 0, "#000000");
    paint.setTextAlign(Paint.Align.LEFT);
    canvas.drawText(String.format("%d", Integer.valueOf(totalHouseScore)), pageInfo.getPageWidth() / 2.0F - 24.0F, rowY7, paint);
    ArrayList<Integer> list7 = scorer.getWaterPlanets();
    int symbolOffset7 = 0;
    for (int i = 0; i < list7.size(); i++) {
      Planet planet = chart.getBodyOrNew(list7.get(i).intValue());
      TextStyler.applyTypeface(activity, R.font.astroworldxxi, paint);
      paint.setTextAlign(Paint.Align.LEFT);
      paint.setTextSize(12.0F);
      paint.setColor(Color.parseColor(planet.layout.color));
      canvas.drawText(planet.layout.title, pageInfo.getPageWidth() / 2.0F + symbolOffset7, rowY7, paint);
      symbolOffset7 += (int) 12.0F;
    }
    TextStyler.applyTextStyle(paint, 13.0F, activity, R.font.helvetica, 1, "#000000");
    paint.setTextAlign(Paint.Align.LEFT);
    String housesHeading = DateTimeUtils.resolveAlias(Constants.HEADING_POLARITY);
    float headingY3 = (int) (rowY7 + 24.0F);
    canvas.drawText(housesHeading, 24.0F, headingY3, paint);
    TextStyler.applyTextStyle(paint, 12.0F, activity, R.font.helvetica, 0, "#d00000");
    StringBuilder builder8 = TextStyler.startAlignedText(paint, Paint.Align.LEFT);
    String[] group8 = Constants.LABEL_GROUP_8;
    String label8 = builder8.append(DateTimeUtils.resolveAlias(group8)).append(DateTimeUtils.resolveAlias(suffix)).toString();
    float rowY8 = (int) (headingY3 + 12.0F);
    canvas.drawText(label8, 24.0F, rowY8, paint);
    TextStyler.applyTextStyle(paint, 12.0F, activity, R.font.helvetica, 0, "#000000");
    paint.setTextAlign(Paint.Align.LEFT);
    canvas.drawText(String.format("%d", Integer.valueOf(scoreH)), pageInfo.getPageWidth() / 2.0F - 24.0F, rowY8, paint);
    ArrayList<Integer> list8 = scorer.getYangPlanets();
    int symbolOffset8 = 0;
    for (int i = 0; i < list8.size(); i++) {
      Planet planet = chart.getBodyOrNew(list8.get(i).intValue());
      TextStyler.applyTypeface(activity, R.font.astroworldxxi, paint);
      paint.setTextAlign(Paint.Align.LEFT);
      paint.setTextSize(12.0F);
      paint.setColor(Color.parseColor(planet.layout.color));
      canvas.drawText(planet.layout.title, pageInfo.getPageWidth() / 2.0F + symbolOffset8, rowY8, paint);
      symbolOffset8 += (int) 12.0F;
    }
    TextStyler.applyTextStyle(paint, 12.0F, activity, R.font.helvetica, 0, "#0000d0");
    String label9 = TextStyler.startAlignedText(paint, Paint.Align.LEFT).append(DateTimeUtils.resolveAlias(Constants.LABEL_GROUP_9)).append(DateTimeUtils.resolveAlias(suffix)).toString();
    float rowY9 = (int) (rowY8 + 12.0F);
    canvas.drawText(label9, 24.0F, rowY9, paint);
    TextStyler.applyTextStyle(paint, 12.0F, activity, R.font.helvetica, 0, "#000000");
    paint.setTextAlign(Paint.Align.LEFT);
    canvas.drawText(String.format("%d", Integer.valueOf(scoreI)), pageInfo.getPageWidth() / 2.0F - 24.0F, rowY9, paint);
    ArrayList<Integer> list9 = scorer.getYinPlanets();
    int symbolOffset9 = 0;
    for (int i = 0; i < list9.size(); i++) {
      Planet planet = chart.getBodyOrNew(list9.get(i).intValue());
      TextStyler.applyTypeface(activity, R.font.astroworldxxi, paint);
      paint.setTextAlign(Paint.Align.LEFT);
      paint.setTextSize(12.0F);
      paint.setColor(Color.parseColor(planet.layout.color));
      canvas.drawText(planet.layout.title, pageInfo.getPageWidth() / 2.0F + symbolOffset9, rowY9, paint);
      symbolOffset9 += (int) 12.0F;
    }
    TextStyler.applyTextStyle(paint, 13.0F, activity, R.font.helvetica, 1, "#000000");
    paint.setTextAlign(Paint.Align.LEFT);
    String aspectsHeading = DateTimeUtils.resolveAlias(Constants.HEADING_QUADRANTS);
    float headingY4 = (int) (rowY9 + 24.0F);
    canvas.drawText(aspectsHeading, 24.0F, headingY4, paint);
    TextStyler.applyTextStyle(paint, 12.0F, activity, R.font.helvetica, 0, "#d00000");
    StringBuilder builder10 = TextStyler.startAlignedText(paint, Paint.Align.LEFT);
    String[] group10 = Constants.LABEL_GROUP_10;
    // Quadrant labels all use LABEL_GROUP_10 and add " 1" to " 4" before the suffix.
    String label10 = builder10.append(DateTimeUtils.resolveAlias(group10)).append(" 1").append(DateTimeUtils.resolveAlias(suffix)).toString();
    float rowY10 = (int) (headingY4 + 12.0F);
    canvas.drawText(label10, 24.0F, rowY10, paint);
    TextStyler.applyTextStyle(paint, 12.0F, activity, R.font.helvetica, 0, "#000000");
    paint.setTextAlign(Paint.Align.LEFT);
    canvas.drawText(String.format("%d", Integer.valueOf(scoreJ)), pageInfo.getPageWidth() / 2.0F - 24.0F, rowY10, paint);
    ArrayList<Integer> list10 = scorer.getQuadrant1Planets();
    int symbolOffset10 = 0;
    for (int i = 0; i < list10.size(); i++) {
      Planet planet = chart.getBodyOrNew(list10.get(i).intValue());
      TextStyler.applyTypeface(activity, R.font.astroworldxxi, paint);
      paint.setTextAlign(Paint.Align.LEFT);
      paint.setTextSize(12.0F);
      paint.setColor(Color.parseColor(planet.layout.color));
      canvas.drawText(planet.layout.title, pageInfo.getPageWidth() / 2.0F + symbolOffset10, rowY10, paint);
      symbolOffset10 += (int) 12.0F;
    }
    TextStyler.applyTextStyle(paint, 12.0F, activity, R.font.helvetica, 0, "#00d000");
    String label11 = TextStyler.startAlignedText(paint, Paint.Align.LEFT).append(DateTimeUtils.resolveAlias(group10)).append(" 2").append(DateTimeUtils.resolveAlias(suffix)).toString();
    float rowY11 = (int) (rowY10 + 12.0F);
    canvas.drawText(label11, 24.0F, rowY11, paint);
    TextStyler.applyTextStyle(paint, 12.0F, activity, R.font.helvetica, 0, "#000000");
    paint.setTextAlign(Paint.Align.LEFT);
    canvas.drawText(String.format("%d", Integer.valueOf(scoreK)), pageInfo.getPageWidth() / 2.0F - 24.0F, rowY11, paint);
    ArrayList<Integer> list11 = scorer.getQuadrant2Planets();
    int symbolOffset11 = 0;
    for (int i = 0; i < list11.size(); i++) {
      Planet planet = chart.getBodyOrNew(list11.get(i).intValue());
      TextStyler.applyTypeface(activity, R.font.astroworldxxi, paint);
      paint.setTextAlign(Paint.Align.LEFT);
      paint.setTextSize(12.0F);
      paint.setColor(Color.parseColor(planet.layout.color));
      canvas.drawText(planet.layout.title, pageInfo.getPageWidth() / 2.0F + symbolOffset11, rowY11, paint);
      symbolOffset11 += (int) 12.0F;
    }
    TextStyler.applyTextStyle(paint, 12.0F, activity, R.font.helvetica, 0, "#d0d000");
    String label12 = TextStyler.startAlignedText(paint, Paint.Align.LEFT).append(DateTimeUtils.resolveAlias(group10)).append(" 3").append(DateTimeUtils.resolveAlias(suffix)).toString();
    float rowY12 = (int) (rowY11 + 12.0F);
    canvas.drawText(label12, 24.0F, rowY12, paint);
    TextStyler.applyTextStyle(paint, 12.0F, activity, R.font.helvetica, 0, "#000000");
    paint.setTextAlign(Paint.Align.LEFT);
    canvas.drawText(String.format("%d", Integer.valueOf(scoreL)), pageInfo.getPageWidth() / 2.0F - 24.0F, rowY12, paint);
    ArrayList<Integer> list12 = scorer.getQuadrant3Planets();
    int symbolOffset12 = 0;
    for (int i = 0; i < list12.size(); i++) {
      Planet planet = chart.getBodyOrNew(list12.get(i).intValue());
      TextStyler.applyTypeface(activity, R.font.astroworldxxi, paint);
      paint.setTextAlign(Paint.Align.LEFT);
      paint.setTextSize(12.0F);
      paint.setColor(Color.parseColor(planet.layout.color));
      canvas.drawText(planet.layout.title, pageInfo.getPageWidth() / 2.0F + symbolOffset12, rowY12, paint);
      symbolOffset12 += (int) 12.0F;
    }
    TextStyler.applyTextStyle(paint, 12.0F, activity, R.font.helvetica, 0, "#0000d0");
    String label13 = TextStyler.startAlignedText(paint, Paint.Align.LEFT).append(DateTimeUtils.resolveAlias(group10)).append(" 4").append(DateTimeUtils.resolveAlias(suffix)).toString();
    float rowY13 = (int) (rowY12 + 12.0F);
    canvas.drawText(label13, 24.0F, rowY13, paint);
    TextStyler.applyTextStyle(paint, 12.0F, activity, R.font.helvetica, 0, "#000000");
    paint.setTextAlign(Paint.Align.LEFT);
    canvas.drawText(String.format("%d", Integer.valueOf(scoreM)), pageInfo.getPageWidth() / 2.0F - 24.0F, rowY13, paint);
    ArrayList<Integer> list13 = scorer.getQuadrant4Planets();
    int symbolOffset13 = 0;
    for (int i = 0; i < list13.size(); i++) {
      Planet planet = chart.getBodyOrNew(list13.get(i).intValue());
      TextStyler.applyTypeface(activity, R.font.astroworldxxi, paint);
      paint.setTextAlign(Paint.Align.LEFT);
      paint.setTextSize(12.0F);
      paint.setColor(Color.parseColor(planet.layout.color));
      canvas.drawText(planet.layout.title, pageInfo.getPageWidth() / 2.0F + symbolOffset13, rowY13, paint);
      symbolOffset13 += (int) 12.0F;
    }
    // Highest score scales the bar chart at the bottom of the page.
    float maxScore = scoreA;
    // A first score of zero or less starts the maximum at 0, so a negative score never becomes the
    // maximum.
    if (!(maxScore > 0.0F)) {
      maxScore = 0.0F;
    }
    float valueB = scoreB;
    if (valueB > maxScore) {
      maxScore = valueB;
    }
    float valueC = scoreC;
    if (valueC > maxScore) {
      maxScore = valueC;
    }
    float valueE = scoreE;
    if (valueE > maxScore) {
      maxScore = valueE;
    }
    float valueF = scoreF;
    if (valueF > maxScore) {
      maxScore = valueF;
    }
    float valueD = scoreD;
    if (valueD > maxScore) {
      maxScore = valueD;
    }
    float valueTotal = totalHouseScore;
    if (valueTotal > maxScore) {
      maxScore = valueTotal;
    }
    float valueH = scoreH;
    if (valueH > maxScore) {
      maxScore = valueH;
    }
    float valueI = scoreI;
    if (valueI > maxScore) {
      maxScore = valueI;
    }
    float valueJ = scoreJ;
    if (valueJ > maxScore) {
      maxScore = valueJ;
    }
    float valueK = scoreK;
    if (valueK > maxScore) {
      maxScore = valueK;
    }
    float valueL = scoreL;
    if (valueL > maxScore) {
      maxScore = valueL;
    }
    float valueM = scoreM;
    float highestScore = valueM > maxScore ? valueM : maxScore;
    float barWidth = pageInfo.getPageWidth() / 18.0F;
    // The page is split into 18 equal columns about 33.1 wide. A full-height bar is a third of the
    // page, 842 / 3 = 280 after integer division, divided by the highest score. barScale is used
    // only inside the bar loops, which run only for positive scores, so when every score is zero
    // no bar is drawn.
    float barScale = pageInfo.getPageHeight() / 3 / highestScore;
    float barBottom = this.topMargin;
    // For a score s the loop draws s rectangles of the same colour, from the baseline at 842 − 24
    // − 20 = 798 up to 798 − bar × barScale, with bar going from s − 1 down to 0. The first
    // rectangle is the tallest and the rest lie inside it. Example: s = 4 with highest 8 gives
    // barScale 35, so the bar reaches 798 − 105 = 693.
    for (int bar = scoreA - 1; bar >= 0; bar--) {
      paint.setColor(Color.parseColor("#ff0000"));
      paint.setStyle(Paint.Style.FILL);
      // Column 1 holds the first row's bar. Elements use columns 5 to 8, polarity 10 and 11 and
      // quadrants 13 to 16, so columns 0, 4, 9, 12 and 17 stay empty as gaps.
      float left = 1 * barWidth;
      canvas.drawRect(new RectF(left, pageInfo.getPageHeight() - 24.0F - barBottom, left + barWidth,
          pageInfo.getPageHeight() - bar * barScale - 24.0F - barBottom), paint);
    }
    // Captions are 6 points and centred on their bar: the count on a baseline at 842 − 12 − 20 =
    // 810, and the group name above it at 804.
    TextStyler.applyTextStyle(paint, 6.0F, activity, R.font.helvetica, 0, "#000000");
    paint.setTextAlign(Paint.Align.CENTER);
    String countA = String.format("%d", Integer.valueOf(scoreA));
    float halfBar = barWidth / 2.0F;
    float labelX1 = 1 * barWidth + halfBar;
    float countY = pageInfo.getPageHeight() - 12.0F;
    canvas.drawText(countA, labelX1, countY - barBottom, paint);
    canvas.drawText(DateTimeUtils.resolveAlias(group1), labelX1, pageInfo.getPageHeight() - 18.0F - barBottom, paint);
    for (int bar = scoreB - 1; bar >= 0; bar--) {
      paint.setColor(Color.parseColor("#00d000"));
      paint.setStyle(Paint.Style.FILL);
      float left = 2 * barWidth;
      canvas.drawRect(new RectF(left, pageInfo.getPageHeight() - 24.0F - barBottom, left + barWidth,
          pageInfo.getPageHeight() - bar * barScale - 24.0F - barBottom), paint);
    }
    paint.setColor(Color.parseColor("#000000"));
    String countB = String.format("%d", Integer.valueOf(scoreB));
    float labelX2 = 2 * barWidth + halfBar;
    canvas.drawText(countB, labelX2, pageInfo.getPageHeight() - 12.0F - barBottom, paint);
    canvas.drawText(DateTimeUtils.resolveAlias(group2), labelX2, pageInfo.getPageHeight() - 18.0F - barBottom, paint);
    for (int bar = scoreC - 1; bar >= 0; bar--) {
      paint.setColor(Color.parseColor("#0000d0"));
      paint.setStyle(Paint.Style.FILL);
      float left = 3 * barWidth;
      canvas.drawRect(new RectF(left, pageInfo.getPageHeight() - 24.0F - barBottom, left + barWidth,
          pageInfo.getPageHeight() - bar * barScale - 24.0F - barBottom), paint);
    }
    paint.setColor(Color.parseColor("#000000"));
    String countC = String.format("%d", Integer.valueOf(scoreC));
    float labelX3 = 3 * barWidth + halfBar;
    canvas.drawText(countC, labelX3, pageInfo.getPageHeight() - 12.0F - barBottom, paint);
    canvas.drawText(DateTimeUtils.resolveAlias(group3), labelX3, pageInfo.getPageHeight() - 18.0F - barBottom, paint);
    for (int bar = scoreE - 1; bar >= 0; bar--) {
      paint.setColor(Color.parseColor("#ff0000"));
      paint.setStyle(Paint.Style.FILL);
      float left = 5 * barWidth;
      canvas.drawRect(new RectF(left, pageInfo.getPageHeight() - 24.0F - barBottom, left + barWidth,
          pageInfo.getPageHeight() - bar * barScale - 24.0F - barBottom), paint);
    }
    paint.setColor(Color.parseColor("#000000"));
    String countE = String.format("%d", Integer.valueOf(scoreE));
    float labelX5 = 5 * barWidth + halfBar;
    canvas.drawText(countE, labelX5, pageInfo.getPageHeight() - 12.0F - barBottom, paint);
    canvas.drawText(DateTimeUtils.resolveAlias(group4), labelX5, pageInfo.getPageHeight() - 18.0F - barBottom, paint);
    for (int bar = scoreF - 1; bar >= 0; bar--) {
      paint.setColor(Color.parseColor("#00d000"));
      paint.setStyle(Paint.Style.FILL);
      float left = 6 * barWidth;
      canvas.drawRect(new RectF(left, pageInfo.getPageHeight() - 24.0F - barBottom, left + barWidth,
          pageInfo.getPageHeight() - bar * barScale - 24.0F - barBottom), paint);
    }
    paint.setColor(Color.parseColor("#000000"));
    String countF = String.format("%d", Integer.valueOf(scoreF));
    float labelX6 = 6 * barWidth + halfBar;
    canvas.drawText(countF, labelX6, pageInfo.getPageHeight() - 12.0F - barBottom, paint);
    canvas.drawText(DateTimeUtils.resolveAlias(group5), labelX6, pageInfo.getPageHeight() - 18.0F - barBottom, paint);
    for (int bar = scoreD - 1; bar >= 0; bar--) {
      paint.setColor(Color.parseColor("#d0d000"));
      paint.setStyle(Paint.Style.FILL);
      float left = 7 * barWidth;
      canvas.drawRect(new RectF(left, pageInfo.getPageHeight() - 24.0F - barBottom, left + barWidth,
          pageInfo.getPageHeight() - bar * barScale - 24.0F - barBottom), paint);
    }
    paint.setColor(Color.parseColor("#000000"));
    String countD = String.format("%d", Integer.valueOf(scoreD));
    float labelX7 = 7 * barWidth + halfBar;
    canvas.drawText(countD, labelX7, pageInfo.getPageHeight() - 12.0F - barBottom, paint);
    canvas.drawText(DateTimeUtils.resolveAlias(group6), labelX7, pageInfo.getPageHeight() - 18.0F - barBottom, paint);
    for (int bar = totalHouseScore - 1; bar >= 0; bar--) {
      paint.setColor(Color.parseColor("#0000d0"));
      paint.setStyle(Paint.Style.FILL);
      float left = 8 * barWidth;
      canvas.drawRect(new RectF(left, pageInfo.getPageHeight() - 24.0F - barBottom, left + barWidth,
          pageInfo.getPageHeight() - bar * barScale - 24.0F - barBottom), paint);
    }
    paint.setColor(Color.parseColor("#000000"));
    String countTotal = String.format("%d", Integer.valueOf(totalHouseScore));
    float labelX8 = 8 * barWidth + halfBar;
    canvas.drawText(countTotal, labelX8, pageInfo.getPageHeight() - 12.0F - barBottom, paint);
    canvas.drawText(DateTimeUtils.resolveAlias(group7), labelX8, pageInfo.getPageHeight() - 18.0F - barBottom, paint);
    for (int bar = scoreH - 1; bar >= 0; bar--) {
      paint.setColor(Color.parseColor("#ff0000"));
      paint.setStyle(Paint.Style.FILL);
      float left = 10 * barWidth;
      canvas.drawRect(new RectF(left, pageInfo.getPageHeight() - 24.0F - barBottom, left + barWidth,
          pageInfo.getPageHeight() - bar * barScale - 24.0F - barBottom), paint);
    }
    paint.setColor(Color.parseColor("#000000"));
    String countH = String.format("%d", Integer.valueOf(scoreH));
    float labelX10 = 10 * barWidth + halfBar;
    canvas.drawText(countH, labelX10, pageInfo.getPageHeight() - 12.0F - barBottom, paint);
    canvas.drawText(DateTimeUtils.resolveAlias(group8), labelX10, pageInfo.getPageHeight() - 18.0F - barBottom, paint);
    for (int bar = scoreI - 1; bar >= 0; bar--) {
      paint.setColor(Color.parseColor("#0000d0"));
      paint.setStyle(Paint.Style.FILL);
      float left = 11 * barWidth;
      canvas.drawRect(new RectF(left, pageInfo.getPageHeight() - 24.0F - barBottom, left + barWidth,
          pageInfo.getPageHeight() - bar * barScale - 24.0F - barBottom), paint);
    }
    paint.setColor(Color.parseColor("#000000"));
    String countI = String.format("%d", Integer.valueOf(scoreI));
    float labelX11 = 11 * barWidth + halfBar;
    canvas.drawText(countI, labelX11, pageInfo.getPageHeight() - 12.0F - barBottom, paint);
    canvas.drawText(DateTimeUtils.resolveAlias(Constants.LABEL_GROUP_9), labelX11, pageInfo.getPageHeight() - 18.0F - barBottom, paint);
    for (int bar = scoreJ - 1; bar >= 0; bar--) {
      paint.setColor(Color.parseColor("#ff0000"));
      paint.setStyle(Paint.Style.FILL);
      float left = 13 * barWidth;
      canvas.drawRect(new RectF(left, pageInfo.getPageHeight() - 24.0F - barBottom, left + barWidth,
          pageInfo.getPageHeight() - bar * barScale - 24.0F - barBottom), paint);
    }
    paint.setColor(Color.parseColor("#000000"));
    String countJ = String.format("%d", Integer.valueOf(scoreJ));
    float labelX13 = 13 * barWidth + halfBar;
    canvas.drawText(countJ, labelX13, pageInfo.getPageHeight() - 12.0F - barBottom, paint);
    // Quadrant captions use only the first character of the group10 alias, followed by the
    // quadrant number.
    canvas.drawText(DateTimeUtils.resolveAlias(group10).charAt(0) + " 1", labelX13, pageInfo.getPageHeight() - 18.0F - barBottom, paint);
    for (int bar = scoreK - 1; bar >= 0; bar--) {
      paint.setColor(Color.parseColor("#00d000"));
      paint.setStyle(Paint.Style.FILL);
      float left = 14 * barWidth;
      canvas.drawRect(new RectF(left, pageInfo.getPageHeight() - 24.0F - barBottom, left + barWidth,
          pageInfo.getPageHeight() - bar * barScale - 24.0F - barBottom), paint);
    }
    paint.setColor(Color.parseColor("#000000"));
    String countK = String.format("%d", Integer.valueOf(scoreK));
    float labelX14 = 14 * barWidth + halfBar;
    canvas.drawText(countK, labelX14, pageInfo.getPageHeight() - 12.0F - barBottom, paint);
    canvas.drawText(DateTimeUtils.resolveAlias(group10).charAt(0) + " 2", labelX14, pageInfo.getPageHeight() - 18.0F - barBottom, paint);
    for (int bar = scoreL - 1; bar >= 0; bar--) {
      paint.setColor(Color.parseColor("#d0d000"));
      paint.setStyle(Paint.Style.FILL);
      float left = 15 * barWidth;
      canvas.drawRect(new RectF(left, pageInfo.getPageHeight() - 24.0F - barBottom, left + barWidth,
          pageInfo.getPageHeight() - bar * barScale - 24.0F - barBottom), paint);
    }
    paint.setColor(Color.parseColor("#000000"));
    String countL = String.format("%d", Integer.valueOf(scoreL));
    float labelX15 = 15 * barWidth + halfBar;
    canvas.drawText(countL, labelX15, pageInfo.getPageHeight() - 12.0F - barBottom, paint);
    canvas.drawText(DateTimeUtils.resolveAlias(group10).charAt(0) + " 3", labelX15, pageInfo.getPageHeight() - 18.0F - barBottom, paint);
    for (int bar = scoreM - 1; bar >= 0; bar--) {
      paint.setColor(Color.parseColor("#0000d0"));
      paint.setStyle(Paint.Style.FILL);
      float left = 16 * barWidth;
      canvas.drawRect(new RectF(left, pageInfo.getPageHeight() - 24.0F - barBottom, left + barWidth,
          pageInfo.getPageHeight() - bar * barScale - 24.0F - barBottom), paint);
    }
    paint.setColor(Color.parseColor("#000000"));
    String countM = String.format("%d", Integer.valueOf(scoreM));
    float labelX16 = barWidth * 16 + halfBar;
    canvas.drawText(countM, labelX16, pageInfo.getPageHeight() - 12.0F - barBottom, paint);
    canvas.drawText(DateTimeUtils.resolveAlias(group10).charAt(0) + " 4", labelX16, pageInfo.getPageHeight() - 18.0F - barBottom, paint);
    // Finished through the static finishPage helper, which forwards to the document.
    finishPage(document, page);
  }

  /**
   * Draws the table page. Each visible planet gets a row with its symbol, name, degree, sign
   * glyph, position text, ruler symbol, dispositor and speed. Below come the twelve cusps under
   * the current house system's label, each followed by the symbols of the planets in that house.
   */
  public final void drawPlanetTable(ChartController chart, PdfDocument document, Paint paint) {
    PdfDocument.PageInfo pageInfo = new PdfDocument.PageInfo.Builder(595, 842, 1).create();
    PdfDocument.Page page = document.startPage(pageInfo);
    Canvas canvas = page.getCanvas();
    drawPageHeader(pageInfo, canvas, paint);
    paint.setTextAlign(Paint.Align.CENTER);
    paint.setTextSize(15.0F);
    String[] tableTitle = Constants.TITLE_PLANET_TABLE;
    canvas.drawText(DateTimeUtils.resolveAlias(tableTitle), pageInfo.getPageWidth() / 2.0F, 30.0F, paint);
    ArrayList headerLines = chart.getModel().getHeaderLines();
    paint.setTextAlign(Paint.Align.CENTER);
    paint.setTextSize(12.0F);
    canvas.drawText((String) headerLines.get(2), pageInfo.getPageWidth() / 2.0F, 45.0F, paint);
    float headerPosition;
    if (headerLines.size() > 6) {
      paint.setTextAlign(Paint.Align.CENTER);
      paint.setTextSize(12.0F);
      String placeLine = (String) headerLines.get(5) + ", " + (String) headerLines.get(6);
      float centerX = pageInfo.getPageWidth() / 2.0F;
      headerPosition = 105.0F;
      canvas.drawText(placeLine, centerX, 105.0F, paint);
    } else {
      headerPosition = 45.0F;
    }
    // Column titles sit 30 below headerPosition: at 75 without a place line, at 135 with one.
    float columnTitleY = headerPosition + 15.0F + 15.0F;
    paint.setTextAlign(Paint.Align.LEFT);
    paint.setTextSize(12.0F);
    String planetTitleLabel = DateTimeUtils.resolveAlias(tableTitle);
    // Column x positions on the 595-point width: symbol 40, name 65, degree 259, sign glyph 319,
    // sign and house text 355, ruler 451 (centred), dispositor 475, speed right-aligned at 571.
    int leftX = this.leftMargin;
    float planetColumnX = leftX;
    canvas.drawText(planetTitleLabel, planetColumnX, columnTitleY, paint);
    paint.setTextAlign(Paint.Align.RIGHT);
    canvas.drawText(DateTimeUtils.resolveAlias(Constants.COL_SPEED), pageInfo.getPageWidth() - 24.0F, columnTitleY, paint);
    paint.setTextAlign(Paint.Align.LEFT);
    canvas.drawText(DateTimeUtils.resolveAlias(Constants.COL_DISPOSITOR), pageInfo.getPageWidth() - 120.0F, columnTitleY, paint);
    paint.setTextAlign(Paint.Align.CENTER);
    // The ruler header shows only the first three characters of its alias.
    canvas.drawText(DateTimeUtils.resolveAlias(Constants.COL_RULER).substring(0, 3), pageInfo.getPageWidth() - 144.0F, columnTitleY, paint);
    paint.setTextAlign(Paint.Align.LEFT);
    String[] signTitle = Constants.COL_SIGN;
    canvas.drawText(DateTimeUtils.resolveAlias(signTitle), pageInfo.getPageWidth() - 240.0F, columnTitleY, paint);
    paint.setTextAlign(Paint.Align.LEFT);
    canvas.drawText(DateTimeUtils.resolveAlias(Constants.COL_HOUSE), pageInfo.getPageWidth() - 336.0F, columnTitleY, paint);
    float rowY = columnTitleY + 18.0F;
    ArrayList tableRows = new ArrayList<>();
    // tableRows holds planets read through the model; allPlanets holds those from getBodyOrNew and
    // is used by the cusp rows.
    collectVisiblePlanets(chart, tableRows);
    ArrayList allPlanets = new ArrayList<>();
    collectPlanets(chart, allPlanets);
    int planetCount = tableRows.size();
    MainActivity activity = this.activity;
    for (int planetIndex = 0; planetIndex < planetCount; planetIndex++) {
      Planet planetRow = (Planet) tableRows.get(planetIndex);
      TextStyler.applyTypeface(activity, R.font.astroworldxxi, paint);
      paint.setTextAlign(Paint.Align.LEFT);
      paint.setTextSize(12.0F);
      paint.setColor(Color.parseColor(planetRow.layout.color));
      canvas.drawText(planetRow.layout.title, planetColumnX, rowY, paint);
      paint.setTextSize(12.0F);
      paint.setTextAlign(Paint.Align.LEFT);
      paint.setTypeface(ResourcesCompat.getFont(activity.getApplicationContext(), R.font.helvetica));
      paint.setColor(Color.parseColor("#000000"));
      canvas.drawText(planetRow.getName(), leftX + 25, rowY, paint);
      TextStyler.applyFontStyle(paint, 12.0F, activity, R.font.helvetica, "#000000");
      paint.setTextAlign(Paint.Align.RIGHT);
      canvas.drawText(planetRow.speedText, pageInfo.getPageWidth() - 24.0F, rowY, paint);
      String dispositorText = planetRow.dispositorText;
      TextStyler.applyFontStyle(paint, 12.0F, activity, R.font.helvetica, "#000000");
      paint.setTextAlign(Paint.Align.LEFT);
      canvas.drawText(dispositorText, pageInfo.getPageWidth() - 120.0F, rowY, paint);
      // The ruler index comes from the model's record for this planet and is turned into a
      // drawable body by getBodyOrNew.
      Planet rulerPlanet = chart.getBodyOrNew(chart.getModel().getPlanet(chart, planetRow.index).rulerIndex);
      TextStyler.applyTypeface(activity, R.font.astroworldxxi, paint);
      paint.setTextAlign(Paint.Align.CENTER);
      paint.setTextSize(12.0F);
      paint.setColor(Color.parseColor(rulerPlanet.layout.color));
      canvas.drawText(rulerPlanet.layout.title, pageInfo.getPageWidth() - 144.0F, rowY, paint);
      int houseIndex = planetRow.houseIndex;
      // A negative houseIndex is looked up and shown as house index 11.
      if (houseIndex < 0) {
        houseIndex = 11;
      }
      House house = chart.getHouse(houseIndex);
      // Position text joins the planet's houseText and the text of the house it falls in,
      // separated by a comma.
      String signText = planetRow.houseText + ", " + house.getText();
      TextStyler.applyFontStyle(paint, 12.0F, activity, R.font.helvetica, "#000000");
      paint.setTextAlign(Paint.Align.LEFT);
      canvas.drawText(signText, pageInfo.getPageWidth() - 240.0F, rowY, paint);
      // signIndex selects the HouseSlot whose glyph and colour are drawn at x = 319.
      HouseSlot slot = chart.getHouseSlot(planetRow.signIndex);
      TextStyler.applyTypeface(activity, R.font.astroworldxxi, paint);
      paint.setTextAlign(Paint.Align.LEFT);
      paint.setTextSize(12.0F);
      paint.setColor(Color.parseColor(slot.getColor()));
      canvas.drawText(slot.getLabel(), pageInfo.getPageWidth() - 276.0F, rowY, paint);
      paint.setTextSize(12.0F);
      paint.setTextAlign(Paint.Align.LEFT);
      paint.setTypeface(ResourcesCompat.getFont(activity.getApplicationContext(), R.font.helvetica));
      paint.setColor(Color.parseColor("#000000"));
      canvas.drawText(planetRow.degreeText, pageInfo.getPageWidth() - 336.0F, rowY, paint);
      rowY += 15.0F;
    }
    float settingsTitleY = rowY + 25.0F;
    // Finds the outer ring's house system whose index equals ThemeConfig.houseSystem. When none
    // matches, the label stays empty and the title ends in " ()".
    ArrayList<Settings> settingsList = chart.getOuterRing().houseSystems;
    int settingsCount = settingsList.size();
    String settingsLabel = "";
    for (int settingsIndex = 0; settingsIndex < settingsCount; settingsIndex++) {
      Settings settings = settingsList.get(settingsIndex);
      if (settings.index == ThemeConfig.houseSystem) {
        settingsLabel = settings.label;
        break;
      }
    }
    paint.setTextAlign(Paint.Align.CENTER);
    paint.setTypeface(ResourcesCompat.getFont(activity.getApplicationContext(), R.font.helvetica));
    paint.setColor(Color.parseColor("#000000"));
    paint.setTextSize(14.400001F);
    canvas.drawText(DateTimeUtils.resolveAlias(signTitle) + " (" + settingsLabel + ")", pageInfo.getPageWidth() / 2.0F, settingsTitleY, paint);
    // Cusp rows start 20 below this title and step 15 points; exactly 12 are drawn, indexes 0 to
    // 11.
    float houseRowY = settingsTitleY + 20.0F;
    int houseIndex = 0;
    while (true) {
      if (houseIndex >= 12) {
        break;
      }
      House house = chart.getModel().getHouseAt(houseIndex);
      paint.setTextSize(12.0F);
      paint.setTypeface(ResourcesCompat.getFont(activity.getApplicationContext(), R.font.helvetica));
      paint.setColor(Color.parseColor("#000000"));
      paint.setTextAlign(Paint.Align.LEFT);
      // Cusp columns: house text at 237.5, degree centred at 297.5, sign glyph at 333.5, then
      // planet symbols from 393 (integer half width 297 + 96).
      canvas.drawText(house.getText(), pageInfo.getPageWidth() / 2.0F - 60.0F, houseRowY, paint);
      paint.setTextSize(12.0F);
      paint.setTypeface(ResourcesCompat.getFont(activity.getApplicationContext(), R.font.helvetica));
      paint.setColor(Color.parseColor("#000000"));
      paint.setTextAlign(Paint.Align.CENTER);
      canvas.drawText(house.degreeText, pageInfo.getPageWidth() / 2.0F, houseRowY, paint);
      HouseSlot houseSlot = chart.getHouseSlot(house.sign);
      TextStyler.applyTypeface(activity, R.font.astroworldxxi, paint);
      paint.setTextAlign(Paint.Align.LEFT);
      paint.setTextSize(12.0F);
      paint.setColor(Color.parseColor(houseSlot.getColor()));
      canvas.drawText(houseSlot.getLabel(), pageInfo.getPageWidth() / 2.0F + 36.0F, houseRowY, paint);
      float symbolX = pageInfo.getPageWidth() / 2 + 96.0F;
      for (int anchorIndex = 0; anchorIndex < planetCount; anchorIndex++) {
        Planet planet = (Planet) allPlanets.get(anchorIndex);
        // Symbols of planets whose houseIndex equals this house's index follow each other 18
        // points apart (12 × 1.5).
        if (planet.houseIndex == house.index) {
          TextStyler.applyTypeface(activity, R.font.astroworldxxi, paint);
          paint.setTextAlign(Paint.Align.CENTER);
          paint.setTextSize(12.0F);
          ChartLayout layout = planet.layout;
          paint.setColor(Color.parseColor(layout.color));
          canvas.drawText(layout.title, symbolX, houseRowY, paint);
          symbolX = (float) (12.0F * 1.5 + symbolX);
        }
      }
      houseRowY += 15.0F;
      houseIndex++;
    }
    document.finishPage(page);
  }

  /**
   * Draws the cover page: every header line in large centred type, then a 200 × 200 QR code below
   * them. Its frame has no footer but still advances pageNumber.
   */
  public final void drawQrPage(ChartController chart, PdfDocument document, Paint paint) {
    PdfDocument.PageInfo pageInfo = new PdfDocument.PageInfo.Builder(595, 842, 1).create();
    PdfDocument.Page page = document.startPage(pageInfo);
    Canvas canvas = page.getCanvas();
    drawPageFrame(pageInfo, canvas, paint, Boolean.FALSE);
    int lineSpacing = this.margin * 2;
    ArrayList headerLines = chart.getModel().getHeaderLines();
    // Lines start at baseline 100 and step 2 × margin = 40; the first is 36 points, the rest 30.
    // With seven lines the QR image's top lands at 100 + 7 × 40 = 380.
    int textY = 100;
    for (int index = 0; index < headerLines.size(); index++) {
      String line = (String) headerLines.get(index);
      paint.setTextSize(index == 0 ? 36.0F : 30.0F);
      paint.setTextAlign(Paint.Align.CENTER);
      paint.setColor(Color.parseColor("#000000"));
      canvas.drawText(line, pageInfo.getPageWidth() / 2.0F, textY, paint);
      textY += lineSpacing;
    }
    float midX = pageInfo.getPageWidth() / 2.0F;
    float qrY = textY;
    // The QR payload is built by QrCodeFragment for the same chart.
    String content = new QrCodeFragment(chart).buildQrContent();
    QRCodeWriter writer = new QRCodeWriter();
    try {
      // ZXing returns a BitMatrix of the requested 200 × 200 size. Each set bit becomes a black
      // pixel in the bitmap, and every other bit a white one.
      BitMatrix matrix = writer.encode(content, BarcodeFormat.QR_CODE, 200, 200, null);
      Bitmap qrBitmap = Bitmap.createBitmap(200, 200, Bitmap.Config.RGB_565);
      for (int column = 0; column < 200; column++) {
        for (int row = 0; row < 200; row++) {
          qrBitmap.setPixel(column, row, matrix.get(column, row) ? Color.BLACK : Color.WHITE);
        }
      }
      Paint imagePaint = new Paint();
      // Centred horizontally: x = 297.5 − 100 = 197.5.
      page.getCanvas().drawBitmap(qrBitmap, midX - 200 / 2.0F, qrY, imagePaint);
    } catch (Exception exception) {
      exception.printStackTrace();
    }
    document.finishPage(page);
  }

  /**
   * Adds the closing template section for key 3332: a centred subtitle, recorded in the index,
   * then its body flowed across as many pages as it needs. It returns the page left open, which
   * the caller must finish. There is no empty-subtitle check here, so an index entry is added even
   * when the subtitle is empty.
   */
  public final PdfDocument.Page appendTemplateSection(ChartController chart, PdfDocument document, PdfDocument.PageInfo pageInfo,
      PdfDocument.Page page, Paint paint, float[] yPos) {
    page.getCanvas();
    PlaceFields templateFields = readTemplate(chart, chart.getModel().formatEntryKey(3332));
    // drawCenteredText may start a new page, so the page it returns, not the one passed in,
    // receives the flowed body.
    return flowTextPages(paint, document, pageInfo, drawCenteredText(pageInfo, page, templateFields.subtitle, paint, yPos), templateFields.code, yPos);
  }

  /**
   * Draws the wheel page. Summary text goes in both top corners, and the horoscope view's drawing
   * objects are rendered onto the PDF canvas in print colours. Planet, cusp and score lists follow
   * at the bottom right, and either an aspect triangle or planet and cusp lists at the bottom
   * left. It reads the live view through the activity, so the horoscope fragment and its view must
   * exist when this runs.
   */
  @SuppressLint("DefaultLocale")
  public final void drawWheelPage(ChartController chart, PdfDocument document, Paint paint) {
    PdfDocument.PageInfo pageInfo = new PdfDocument.PageInfo.Builder(595, 842, 1).create();
    PdfDocument.Page page = document.startPage(pageInfo);
    Canvas canvas = page.getCanvas();
    drawPageHeader(pageInfo, canvas, paint);
    // The wheel centre is at (297.5, 337): half the width, and half of the top four fifths (842 −
    // 168 = 674).
    Rect wheelArea = new Rect(0, 0, pageInfo.getPageWidth(), pageInfo.getPageHeight() - pageInfo.getPageHeight() / 5);
    float halfWidth = wheelArea.width() / 2.0F;
    float centerY = wheelArea.height() / 2.0F;
    MainActivity activity = this.activity;
    TextStyler.applyTypeface(activity, R.font.helvetica, paint);
    paint.setTextAlign(Paint.Align.LEFT);
    String[] summaryLines = chart.getModel().getTopLeftInfo(chart).split("\n");
    // Left summary lines start at (40, 40); right ones are right-aligned at 595 − 30 = 565. Both
    // step 15 points.
    int notesY = this.margin * 2;
    int summaryY = notesY;
    int leftX = this.leftMargin;
    for (int lineIndex = 0; lineIndex < summaryLines.length; lineIndex++) {
      String line = summaryLines[lineIndex];
      paint.setTextSize(12.0F);
      paint.setColor(Color.parseColor("#000000"));
      canvas.drawText(line, leftX, summaryY, paint);
      summaryY += 15;
    }
    TextStyler.applyTypeface(activity, R.font.helvetica, paint);
    paint.setTextAlign(Paint.Align.RIGHT);
    for (String line : chart.getModel().getTopRightInfo(chart).split("\n")) {
      paint.setTextSize(12.0F);
      paint.setColor(Color.parseColor("#000000"));
      canvas.drawText(line, pageInfo.getPageWidth() - rightMargin / 2, notesY, paint);
      notesY += 15;
    }
    AwHoroscopeView wheelView = activity.get_pageFragmentHoroscope().getHoroscopeView();
    // The view's zoom is divided by a scale that fits the view to the page: 297.5 / 150.7 ≈ 1.97
    // normally, and 297.5 / 200.7 ≈ 1.48 when the activity reports landscape.
    float scale = halfWidth / 150.7F;
    if (activity.getRotation(activity.getBaseContext()).compareTo("landscape") == 0) {
      scale = halfWidth / 200.7F;
    }
    // wheelView is dereferenced below; a null view stops the export with AssertionError.
    if (wheelView == null) {
      throw new AssertionError();
    }
    float zoom = wheelView.get_zoomOriginal() / scale;
    HoroscopeDrawer vObjects = wheelView.getVObjects();
    int objectCount;
    // Without drawing objects the loop is skipped, and only the lists below are drawn.
    if (vObjects != null) {
      objectCount = vObjects.objects.size();
    } else {
      objectCount = 0;
    }
    // Draw each wheel object in print colours, then restore its settings.
    for (int objectIndex = 0; objectIndex < objectCount; objectIndex++) {
      ChartConfig object = vObjects.objects.get(objectIndex);
      // These five fields are the only ones changed below, and all five are written back after
      // each object.
      double savedLineWidth = object.lineWidth;
      String savedOutlineColor = object.outlineColor;
      String savedColor = object.color;
      String savedFillColor = object.fillColor;
      boolean savedSelected = object.selected;
      object.selected = true;
      // Only the low six bits (0–63) of code take part in these comparisons.
      int kind = object.code & 0x3f;
      int shape = object.shape;
      // Shapes 26 and 18 are drawn as circles, 21 as lines, 27 as a scale and 23 as text. Any
      // other shape code is not drawn on the PDF.
      if (shape == 26) {
        object.lineWidth = 1.0;
        object.outlineColor = "#000000";
        wheelView.drawVPCircle(canvas, object, halfWidth, centerY, zoom);
      } else if (shape != 18) {
        if (shape == 21) {
          // Kinds 21 and 40 get a black line; other kinds keep their colour. Both branches set
          // width 1.
          if (kind != 21 && kind != 40) {
            object.lineWidth = 1.0;
          } else {
            object.lineWidth = 1.0;
            object.color = "#000000";
          }
          wheelView.drawVPLine(canvas, object, halfWidth, centerY, zoom, paint, true);
        } else if (shape == 27) {
          object.lineWidth = 0.5;
          object.outlineColor = "#000000";
          object.color = "#000000";
          wheelView.drawScale(canvas, object, halfWidth, centerY, zoom, paint);
        } else if (shape == 23) {
          // Only kind 39 text is forced to black; other text keeps its colour.
          if (kind == 39) {
            object.color = "#000000";
          }
          // The x argument is halfWidth plus the object's fontSize, converted from double to float
          // through its string form.
          wheelView.drawVPText(canvas, object, Float.parseFloat(String.format("%s", Double.valueOf(object.fontSize))) + halfWidth, centerY,
              zoom, paint);
        }
      } else {
        object.lineWidth = 1.0;
        // The fill depends on the theme: red when ThemeConfig.themeIndex is 1, white otherwise.
        object.fillColor = ThemeConfig.themeIndex == 1 ? "#ff0000" : "#ffffff";
        object.outlineColor = "#000000";
        wheelView.drawVPCircle(canvas, object, halfWidth, centerY, zoom);
      }
      // The objects come from the view, so writing every overridden field back leaves the
      // on-screen drawing as it was.
      object.lineWidth = savedLineWidth;
      object.outlineColor = savedOutlineColor;
      object.color = savedColor;
      object.fillColor = savedFillColor;
      object.selected = savedSelected;
    }
    wheelArea.bottom = pageInfo.getPageHeight();
    wheelArea.height();
    // The bottom lists count up from the page bottom. baseOffset = topMargin + 10 = 30, so the
    // first row's baseline is at 812, and each further row is 15 higher (12 × 1.25).
    int bottomMargin = this.topMargin;
    int baseOffset = bottomMargin + 10;
    ArrayList planets = new ArrayList<>();
    collectVisiblePlanets(chart, planets);
    int planetCount = planets.size();
    int lastIndex = planetCount - 1;
    int planetRowOffset = baseOffset;
    // Planets are listed bottom-up from the last one, so the first planet ends on top. Columns:
    // house text right-aligned at 583, sign glyph at 559, degree at 499, planet symbol at 487.
    for (int index = lastIndex; index >= 0; index--) {
      Planet planet = (Planet) planets.get(index);
      int houseIndex = planet.houseIndex;
      TextStyler.applyFontStyle(paint, 12.0F, activity, R.font.helvetica, "#000000");
      paint.setTextAlign(Paint.Align.RIGHT);
      canvas.drawText(chart.getHouse(houseIndex).getText(), pageInfo.getPageWidth() - 12.0F, pageInfo.getPageHeight() - planetRowOffset, paint);
      HouseSlot slot = chart.getHouseSlot(planet.signIndex);
      TextStyler.applyTypeface(activity, R.font.astroworldxxi, paint);
      paint.setTextAlign(Paint.Align.LEFT);
      paint.setTextSize(12.0F);
      paint.setColor(Color.parseColor(slot.getColor()));
      canvas.drawText(slot.getLabel(), pageInfo.getPageWidth() - 36.0F, pageInfo.getPageHeight() - planetRowOffset, paint);
      TextStyler.applyFontStyle(paint, 12.0F, activity, R.font.helvetica, "#000000");
      canvas.drawText(planet.degreeText, pageInfo.getPageWidth() - 96.0F, pageInfo.getPageHeight() - planetRowOffset, paint);
      TextStyler.applyTypeface(activity, R.font.astroworldxxi, paint);
      paint.setTextAlign(Paint.Align.LEFT);
      paint.setTextSize(12.0F);
      ChartLayout layout = planet.layout;
      paint.setColor(Color.parseColor(layout.color));
      canvas.drawText(layout.title, pageInfo.getPageWidth() - 108.0F, pageInfo.getPageHeight() - planetRowOffset, paint);
      planetRowOffset = (int) (12.0F * 1.25 + planetRowOffset);
    }
    int houseRowOffset = baseOffset;
    // Cusps 11 down to 0 go up the next column, so house 0 lands on the top row. Columns: sign
    // glyph at 463, degree at 403, house text right-aligned at 397.
    for (int houseIndex = 11; houseIndex >= 0; houseIndex--) {
      House house = chart.getModel().getHouseAt(houseIndex);
      HouseSlot slot = chart.getHouseSlot(house.sign);
      TextStyler.applyTypeface(activity, R.font.astroworldxxi, paint);
      paint.setTextAlign(Paint.Align.LEFT);
      paint.setTextSize(12.0F);
      paint.setColor(Color.parseColor(slot.getColor()));
      canvas.drawText(slot.getLabel(), pageInfo.getPageWidth() - 132.0F, pageInfo.getPageHeight() - houseRowOffset, paint);
      TextStyler.applyFontStyle(paint, 12.0F, activity, R.font.helvetica, "#000000");
      paint.setTextAlign(Paint.Align.LEFT);
      canvas.drawText(house.degreeText, pageInfo.getPageWidth() - 192.0F, pageInfo.getPageHeight() - houseRowOffset, paint);
      TextStyler.applyFontStyle(paint, 12.0F, activity, R.font.helvetica, "#000000");
      paint.setTextAlign(Paint.Align.RIGHT);
      canvas.drawText(house.getText(), pageInfo.getPageWidth() - 198.0F, pageInfo.getPageHeight() - houseRowOffset, paint);
      houseRowOffset = (int) (12.0F * 1.25 + houseRowOffset);
    }
    ChartScorer scorer = chart.getModel().getScorer();
    int group9Total = scorer.getYinScore();
    TextStyler.applyFontStyle(paint, 12.0F, activity, R.font.helvetica, "#000000");
    // Score rows rise from the bottom at these offsets: yin 30, yang 45, water 75, air 90, earth
    // 105, fire 120, mutable 150, fixed 165, cardinal 180. Labels are the first three characters
    // of each alias plus the suffix, at x = 331. Values are right-aligned at 379.
    StringBuilder builder = TextStyler.startAlignedText(paint, Paint.Align.LEFT).append(DateTimeUtils.resolveAlias(Constants.LABEL_GROUP_9).substring(0, 3));
    String[] suffix = Constants.LABEL_SUFFIX;
    canvas.drawText(builder.append(DateTimeUtils.resolveAlias(suffix)).toString(), pageInfo.getPageWidth() - 264.0F,
        pageInfo.getPageHeight() - baseOffset, paint);
    paint.setTextAlign(Paint.Align.RIGHT);
    canvas.drawText(String.format("%d", Integer.valueOf(group9Total)), pageInfo.getPageWidth() - 216.0F,
        pageInfo.getPageHeight() - baseOffset, paint);
    double fontSize = 12.0F;
    double lineStep = fontSize * 1.25;
    int offsetGroup8 = (int) (baseOffset + lineStep);
    int group8Total = scorer.getYangScore();
    TextStyler.applyFontStyle(paint, 12.0F, activity, R.font.helvetica, "#000000");
    canvas.drawText(TextStyler.startAlignedText(paint, Paint.Align.LEFT).append(DateTimeUtils.resolveAlias(Constants.LABEL_GROUP_8).substring(0, 3)).append(DateTimeUtils.resolveAlias(suffix))
        .toString(), pageInfo.getPageWidth() - 264.0F, pageInfo.getPageHeight() - offsetGroup8, paint);
    paint.setTextAlign(Paint.Align.RIGHT);
    canvas.drawText(String.format("%d", Integer.valueOf(group8Total)), pageInfo.getPageWidth() - 216.0F,
        pageInfo.getPageHeight() - offsetGroup8, paint);
    // skippedOffset1 and skippedOffset2 only add a blank step between groups: 45 → 60 → 75 and 120
    // → 135 → 150.
    double skippedOffset1 = (int) (offsetGroup8 + lineStep);
    int offsetGroup7 = (int) (skippedOffset1 + lineStep);
    int group7Total = scorer.getWaterScore();
    TextStyler.applyFontStyle(paint, 12.0F, activity, R.font.helvetica, "#000000");
    canvas.drawText(TextStyler.startAlignedText(paint, Paint.Align.LEFT).append(DateTimeUtils.resolveAlias(Constants.LABEL_GROUP_7).substring(0, 3)).append(DateTimeUtils.resolveAlias(suffix))
        .toString(), pageInfo.getPageWidth() - 264.0F, pageInfo.getPageHeight() - offsetGroup7, paint);
    paint.setTextAlign(Paint.Align.RIGHT);
    canvas.drawText(String.format("%d", Integer.valueOf(group7Total)), pageInfo.getPageWidth() - 216.0F,
        pageInfo.getPageHeight() - offsetGroup7, paint);
    int offsetGroup6 = (int) (offsetGroup7 + lineStep);
    int group6Total = scorer.getAirScore();
    TextStyler.applyFontStyle(paint, 12.0F, activity, R.font.helvetica, "#000000");
    canvas.drawText(TextStyler.startAlignedText(paint, Paint.Align.LEFT).append(DateTimeUtils.resolveAlias(Constants.LABEL_GROUP_6).substring(0, 3)).append(DateTimeUtils.resolveAlias(suffix))
        .toString(), pageInfo.getPageWidth() - 264.0F, pageInfo.getPageHeight() - offsetGroup6, paint);
    paint.setTextAlign(Paint.Align.RIGHT);
    canvas.drawText(String.format("%d", Integer.valueOf(group6Total)), pageInfo.getPageWidth() - 216.0F,
        pageInfo.getPageHeight() - offsetGroup6, paint);
    int offsetGroup5 = (int) (offsetGroup6 + lineStep);
    int group5Total = scorer.getEarthScore();
    TextStyler.applyFontStyle(paint, 12.0F, activity, R.font.helvetica, "#000000");
    canvas.drawText(TextStyler.startAlignedText(paint, Paint.Align.LEFT).append(DateTimeUtils.resolveAlias(Constants.LABEL_GROUP_5).substring(0, 3)).append(DateTimeUtils.resolveAlias(suffix))
        .toString(), pageInfo.getPageWidth() - 264.0F, pageInfo.getPageHeight() - offsetGroup5, paint);
    paint.setTextAlign(Paint.Align.RIGHT);
    canvas.drawText(String.format("%d", Integer.valueOf(group5Total)), pageInfo.getPageWidth() - 216.0F,
        pageInfo.getPageHeight() - offsetGroup5, paint);
    int offsetGroup4 = (int) (offsetGroup5 + lineStep);
    int group4Total = scorer.getFireScore();
    TextStyler.applyFontStyle(paint, 12.0F, activity, R.font.helvetica, "#000000");
    canvas.drawText(TextStyler.startAlignedText(paint, Paint.Align.LEFT).append(DateTimeUtils.resolveAlias(Constants.LABEL_GROUP_4).substring(0, 3)).append(DateTimeUtils.resolveAlias(suffix))
        .toString(), pageInfo.getPageWidth() - 264.0F, pageInfo.getPageHeight() - offsetGroup4, paint);
    paint.setTextAlign(Paint.Align.RIGHT);
    canvas.drawText(String.format("%d", Integer.valueOf(group4Total)), pageInfo.getPageWidth() - 216.0F,
        pageInfo.getPageHeight() - offsetGroup4, paint);
    double skippedOffset2 = (int) (offsetGroup4 + lineStep);
    int offsetGroup3 = (int) (skippedOffset2 + lineStep);
    int group3Total = scorer.getMutableScore();
    TextStyler.applyFontStyle(paint, 12.0F, activity, R.font.helvetica, "#000000");
    canvas.drawText(TextStyler.startAlignedText(paint, Paint.Align.LEFT).append(DateTimeUtils.resolveAlias(Constants.LABEL_GROUP_3).substring(0, 3)).append(DateTimeUtils.resolveAlias(suffix))
        .toString(), pageInfo.getPageWidth() - 264.0F, pageInfo.getPageHeight() - offsetGroup3, paint);
    paint.setTextAlign(Paint.Align.RIGHT);
    canvas.drawText(String.format("%d", Integer.valueOf(group3Total)), pageInfo.getPageWidth() - 216.0F,
        pageInfo.getPageHeight() - offsetGroup3, paint);
    int offsetGroup2 = (int) (offsetGroup3 + lineStep);
    int group2Total = scorer.getFixedScore();
    TextStyler.applyFontStyle(paint, 12.0F, activity, R.font.helvetica, "#000000");
    canvas.drawText(TextStyler.startAlignedText(paint, Paint.Align.LEFT).append(DateTimeUtils.resolveAlias(Constants.LABEL_GROUP_2).substring(0, 3)).append(DateTimeUtils.resolveAlias(suffix))
        .toString(), pageInfo.getPageWidth() - 264.0F, pageInfo.getPageHeight() - offsetGroup2, paint);
    paint.setTextAlign(Paint.Align.RIGHT);
    canvas.drawText(String.format("%d", Integer.valueOf(group2Total)), pageInfo.getPageWidth() - 216.0F,
        pageInfo.getPageHeight() - offsetGroup2, paint);
    int offsetGroup1 = (int) (offsetGroup2 + lineStep);
    int group1Total = scorer.getCardinalScore();
    TextStyler.applyFontStyle(paint, 12.0F, activity, R.font.helvetica, "#000000");
    canvas.drawText(TextStyler.startAlignedText(paint, Paint.Align.LEFT).append(DateTimeUtils.resolveAlias(Constants.LABEL_GROUP_1).substring(0, 3)).append(DateTimeUtils.resolveAlias(suffix))
        .toString(), pageInfo.getPageWidth() - 264.0F, pageInfo.getPageHeight() - offsetGroup1, paint);
    paint.setTextAlign(Paint.Align.RIGHT);
    canvas.drawText(String.format("%d", Integer.valueOf(group1Total)), pageInfo.getPageWidth() - 216.0F,
        pageInfo.getPageHeight() - offsetGroup1, paint);
    // The bottom-left triangle shares half the page width among planetCount + 1 cells and is
    // anchored at x = 40. The bottom row's top is at 842 − 10 − cell − 20, and rows climb one cell
    // at a time, as on the aspect page.
    float cellSize = halfWidth / (planetCount + 1);
    int pageHeight = pageInfo.getPageHeight();
    int houseListOffset = 10;
    float rowY = pageHeight - 10 - cellSize - bottomMargin;
    if (chart.getModel().isSingleChart()) {
      for (int row = lastIndex; row >= 0; row--) {
        Planet rowPlanet = (Planet) planets.get(row);
        for (int column = lastIndex; column >= 0; column--) {
          Planet columnPlanet = (Planet) planets.get(column);
          if (rowPlanet.index > columnPlanet.index) {
            paint.setStrokeWidth(0.35F);
            paint.setColor(Color.parseColor("#000000"));
            paint.setStyle(Paint.Style.STROKE);
            float gridLeft = leftX;
            float columnOffset = column * cellSize;
            float cellLeft = gridLeft + columnOffset;
            canvas.drawRect(new RectF(cellLeft, rowY, cellLeft + cellSize, rowY + cellSize), paint);
            AspectInfo aspect = rowPlanet.aspectTo(columnPlanet.index);
            if (aspect.type >= 0 && chart.getSettings().isEnabled(aspect.type) && rowPlanet.isVisible() && columnPlanet.isVisible()) {
              Typeface typeface = ResourcesCompat.getFont(activity.getApplicationContext(), R.font.astroworldxxi);
              paint.setStrokeWidth(0.5F);
              paint.setStyle(Paint.Style.FILL);
              paint.setTypeface(typeface);
              paint.setAntiAlias(true);
              paint.setTextSize(cellSize);
              paint.setTextAlign(Paint.Align.CENTER);
              int aspectType = aspect.type;
              ChartStyle style = aspect.style;
              String aspectColor;
              if (aspectType < 0) {
                aspectColor = "#000000";
              } else {
                aspectColor = style.chart.getSettings().bodyColors[aspectType];
              }
              paint.setColor(Color.parseColor(aspectColor));
              canvas.drawText(chart.getSettings().getLetter(aspect.type), cellSize / 2.0F + gridLeft + columnOffset, 0.8F * cellSize + rowY, paint);
            }
          }
          if (rowPlanet.index == columnPlanet.index) {
            paint.setStrokeWidth(0.5F);
            paint.setStyle(Paint.Style.FILL);
            paint.setTypeface(ResourcesCompat.getFont(activity.getApplicationContext(), R.font.astroworldxxi));
            paint.setTextAlign(Paint.Align.CENTER);
            paint.setTextSize(cellSize);
            ChartLayout layout = rowPlanet.layout;
            paint.setColor(Color.parseColor(layout.color));
            canvas.drawText(layout.title, column * cellSize + (cellSize / 2.0F + leftX), 0.8F * cellSize + rowY, paint);
          }
        }
        rowY -= cellSize;
      }
    } else {
      // For other charts the same list is cleared and refilled through getBodyOrNew. It then feeds
      // a bottom-left planet list: symbol at 12, degree at 24, sign glyph at 84 and house text
      // right-aligned at 108.
      collectPlanets(chart, planets);
      // Both left lists start 10 points above the bottom edge, lower than the 30-point start of
      // the right-hand lists, and step 15.
      int listRowOffset = 10;
      for (int index = planets.size() - 1; index >= 0; index--) {
        Planet planet = (Planet) planets.get(index);
        TextStyler.applyTypeface(activity, R.font.astroworldxxi, paint);
        paint.setTextAlign(Paint.Align.LEFT);
        paint.setTextSize(12.0F);
        paint.setColor(Color.parseColor(planet.layout.color));
        canvas.drawText(planet.layout.title, 12.0F, pageInfo.getPageHeight() - listRowOffset, paint);
        TextStyler.applyFontStyle(paint, 12.0F, activity, R.font.helvetica, "#000000");
        canvas.drawText(planet.degreeText, 24.0F, pageInfo.getPageHeight() - listRowOffset, paint);
        HouseSlot slot = chart.getHouseSlot(planet.signIndex);
        TextStyler.applyTypeface(activity, R.font.astroworldxxi, paint);
        paint.setTextAlign(Paint.Align.LEFT);
        paint.setTextSize(12.0F);
        paint.setColor(Color.parseColor(slot.getColor()));
        canvas.drawText(slot.getLabel(), 84.0F, pageInfo.getPageHeight() - listRowOffset, paint);
        int cuspIndex = planet.houseIndex;
        TextStyler.applyFontStyle(paint, 12.0F, activity, R.font.helvetica, "#000000");
        paint.setTextAlign(Paint.Align.RIGHT);
        canvas.drawText(chart.getHouse(cuspIndex).getText(), 108.0F, pageInfo.getPageHeight() - listRowOffset, paint);
        listRowOffset = (int) (listRowOffset + lineStep);
      }
      // Cusp list beside the planets: house text right-aligned at 132, degree at 144, sign glyph
      // at 204.
      for (int houseIndex = 11; houseIndex >= 0; houseIndex--) {
        House house = chart.getHouse(houseIndex);
        TextStyler.applyFontStyle(paint, 12.0F, activity, R.font.helvetica, "#000000");
        paint.setTextAlign(Paint.Align.RIGHT);
        canvas.drawText(house.getText(), 132.0F, pageInfo.getPageHeight() - houseListOffset, paint);
        TextStyler.applyFontStyle(paint, 12.0F, activity, R.font.helvetica, "#000000");
        paint.setTextAlign(Paint.Align.LEFT);
        canvas.drawText(house.degreeText, 144.0F, pageInfo.getPageHeight() - houseListOffset, paint);
        HouseSlot slot = chart.getHouseSlot(house.sign);
        TextStyler.applyTypeface(activity, R.font.astroworldxxi, paint);
        paint.setTextAlign(Paint.Align.LEFT);
        paint.setTextSize(12.0F);
        paint.setColor(Color.parseColor(slot.getColor()));
        canvas.drawText(slot.getLabel(), 204.0F, pageInfo.getPageHeight() - houseListOffset, paint);
        houseListOffset = (int) (houseListOffset + lineStep);
      }
    }
    document.finishPage(page);
  }

  /**
   * Finishes the last text page and writes the index on new pages: a heading, then each recorded
   * subtitle with its page number right-aligned at 585. It works on the document field and returns
   * the last index page still open, which the caller finishes.
   */
  public final PdfDocument.Page drawIndex(PdfDocument.Page page, Paint paint, float[] yPos) {
    document.finishPage(page);
    // The index starts at baseline 25, and every line advances by one line height at the paint's
    // current metrics.
    yPos[0] = 25.0F;
    PdfDocument.PageInfo pageInfo = new PdfDocument.PageInfo.Builder(595, 842, 1).create();
    PdfDocument.Page indexPage = document.startPage(pageInfo);
    Canvas canvas = indexPage.getCanvas();
    drawPageHeader(pageInfo, canvas, paint);
    paint.setTextAlign(Paint.Align.CENTER);
    paint.setTextSize(12.0F);
    canvas.drawText(DateTimeUtils.resolveAlias(Constants.HEADING_INDEX), pageInfo.getPageWidth() / 2.0F, yPos[0], paint);
    float headingY = yPos[0];
    yPos[0] = paint.descent() - paint.ascent() + headingY;
    ArrayList<TextEntry> entries = this.entries;
    int size = entries.size();
    for (int i = 0; i < size; i++) {
      TextEntry entry = entries.get(i);
      String text = entry.text;
      // The number printed is the one stored when the subtitle was drawn, not this page's number.
      String pagination = String.format("%d", Integer.valueOf(entry.pageNumber));
      paint.setTextSize(12.0F);
      TextStyler.applyTypeface(activity, R.font.helvetica, paint);
      paint.setTextAlign(Paint.Align.LEFT);
      paint.setColor(Color.parseColor("#000000"));
      float bottomLimit = pageInfo.getPageHeight() - 20;
      Canvas pageCanvas;
      // A new index page starts when the next baseline would fall below 822. Its header advances
      // pageNumber, which entries already recorded do not reflect.
      if (yPos[0] > bottomLimit) {
        document.finishPage(indexPage);
        yPos[0] = 25.0F;
        pageInfo = new PdfDocument.PageInfo.Builder(595, 842, 1).create();
        indexPage = document.startPage(pageInfo);
        pageCanvas = indexPage.getCanvas();
        drawPageHeader(pageInfo, pageCanvas, paint);
      } else {
        pageCanvas = indexPage.getCanvas();
      }
      float maxWidth = pageInfo.getPageWidth() - 40;
      // An entry wider than 555 points is split at the first space at or after half its length and
      // drawn on two lines. The page number goes beside the second line.
      if (paint.measureText(text, 0, text.length()) > maxWidth) {
        String firstPart = text.substring(0, text.indexOf(" ", text.length() / 2));
        pageCanvas.drawText(firstPart.trim(), 5.0F, yPos[0], paint);
        float lineY = yPos[0];
        yPos[0] = paint.descent() - paint.ascent() + lineY;
        String rest = text.substring(firstPart.length(), text.length());
        paint.setTextSize(12.0F);
        paint.setTextAlign(Paint.Align.LEFT);
        pageCanvas.drawText(rest.trim(), 5.0F, yPos[0], paint);
      } else {
        paint.setTextSize(12.0F);
        paint.setTextAlign(Paint.Align.LEFT);
        pageCanvas.drawText(text, 5.0F, yPos[0], paint);
      }
      paint.setTextSize(12.0F);
      paint.setTextAlign(Paint.Align.RIGHT);
      pageCanvas.drawText(pagination, pageInfo.getPageWidth() - 10, yPos[0], paint);
      float entryY = yPos[0];
      yPos[0] = paint.descent() - paint.ascent() + entryY;
    }
    return indexPage;
  }

  /**
   * The opening template section for key 3268, placed before the per-planet sections. It follows
   * the same steps as appendTemplateSection and returns the page left open.
   */
  public final PdfDocument.Page appendInterpretationSection(ChartController chart, PdfDocument document, PdfDocument.PageInfo pageInfo,
      PdfDocument.Page page, Paint paint, float[] yPos) {
    page.getCanvas();
    PlaceFields templateFields = readTemplate(chart, chart.getModel().formatEntryKey(3268));
    return flowTextPages(paint, document, pageInfo, drawCenteredText(pageInfo, page, templateFields.subtitle, paint, yPos), templateFields.code, yPos);
  }

  /**
   * Builds the whole report and writes it under the app's private files folder with the given
   * name. When writing fails it shows a toast and returns FALSE; otherwise it returns TRUE. The
   * document is closed in both cases.
   */
  public final Boolean exportToFile(ChartController chart, String fileName) {
    int index = 0;
    // Per-export counters are reset because the writer can be reused for several exports.
    pageNumber = 0;
    entries.clear();
    PdfDocument document = new PdfDocument();
    this.document = document;
    Paint paint = new Paint();
    // yPos is a one-element array so that every flow method can move the shared baseline. 20 is
    // the starting baseline on the first text page, before drawCenteredText adds its line height.
    float[] yPos = {20.0F};
    // The fixed pages come first, in this order, and each is opened and finished inside its own
    // method.
    drawQrPage(chart, document, paint);
    drawWheelPage(chart, document, paint);
    drawPlanetTable(chart, document, paint);
    drawAspectGrid(chart, document, paint);
    drawElementChart(chart, document, paint);
    drawTextPage(chart, document, paint);
    PdfDocument.PageInfo pageInfo = new PdfDocument.PageInfo.Builder(595, 842, 1).create();
    // This page stays open across the section calls. Each call returns whichever page is open
    // afterwards, and that page must go to the next call.
    PdfDocument.Page page = document.startPage(pageInfo);
    drawPageHeader(pageInfo, page.getCanvas(), paint);
    PdfDocument.Page chartPage = appendInterpretationSection(chart, document, pageInfo, page, paint, yPos);
    ArrayList<Planet> planets = new ArrayList<>();
    collectVisiblePlanets(chart, planets);
    for (; index < planets.size(); index++) {
      Planet planet = planets.get(index);
      // Per visible planet: its own section, then the section keyed by signIndex, then the one
      // keyed by houseIndex, then its aspect sections. A section with no template text leaves the
      // open page unchanged.
      PdfDocument.Page signPage = appendPlanetSection(planet, chart, document, pageInfo, chartPage, paint, yPos);
      PdfDocument.Page housePage = appendHouseSection(planet, chart, document, pageInfo, signPage, paint, yPos);
      chartPage = appendSignSection(planet, chart, document, pageInfo, housePage, paint, yPos);
      chartPage = appendAspectSection(planet, chart, document, pageInfo, chartPage, paint, yPos);
    }
    PdfDocument.Page lastPage = appendTemplateSection(chart, document, pageInfo, chartPage, paint, yPos);
    // drawIndex finishes lastPage itself and returns its last index page, so in both branches
    // exactly one open page is finished here.
    document.finishPage(hasNotes ? drawIndex(lastPage, paint, yPos) : lastPage);
    File dir = new File("/data/data/com.fenrevia.fenrevia/files/FenreVia/");
    // mkdir creates only the last folder, so the files folder above it must already exist.
    if (!dir.exists()) {
      dir.mkdir();
    }
    File filePdf = new File("/data/data/com.fenrevia.fenrevia/files/FenreVia/", fileName);
    // Any existing file with the same name is removed before writing.
    if (filePdf.exists()) {
      filePdf.delete();
    }
    // try-with-resources closes the stream whether writing succeeds or fails.
    try (FileOutputStream outputStream = new FileOutputStream(filePdf)) {
      document.writeTo(outputStream);
    } catch (Exception exception) {
      exception.printStackTrace();
      // The message becomes the toast text shown to the user.
      String message = String.valueOf(exception.getMessage());
      Toast.makeText(activity, message, Toast.LENGTH_LONG).show();
      document.close();
      return Boolean.FALSE;
    }
    document.close();
    return Boolean.TRUE;
  }

  /**
   * Draws the frame every page shares and advances pageNumber once per call. With doFooter it adds
   * a centred "- n -" page number at 8 points near the bottom. When footerType is nonzero it also
   * draws a grey rule three line heights up and footerText at the left, on the page-number
   * baseline.
   */
  public final void drawPageFrame(PdfDocument.PageInfo pageInfo, Canvas canvas, Paint paint, Boolean doFooter) {
    pageNumber++;
    paint.setStrokeWidth(0.5F);
    paint.setColor(Color.parseColor("#b0b0b0"));
    // A grey hairline across the top edge of the page.
    canvas.drawLine(0.0F, 0.0F, pageInfo.getPageWidth(), 0.0F, paint);
    if (doFooter) {
      paint.setColor(Color.parseColor("#000000"));
      TextStyler.applyTypeface(activity, R.font.helvetica, paint);
      paint.setTextAlign(Paint.Align.CENTER);
      paint.setTextSize(8.0F);
      paint.setColor(Color.parseColor("#000000"));
      // The page-number baseline is one 8-point line height above the bottom edge.
      canvas.drawText(String.format("- %d -", Integer.valueOf(pageNumber)), pageInfo.getPageWidth() / 2,
          pageInfo.getPageHeight() - (paint.descent() - paint.ascent()), paint);
      if (footerType != 0) {
        paint.setStrokeWidth(0.5F);
        paint.setColor(Color.parseColor("#b0b0b0"));
        canvas.drawLine(0.0F, pageInfo.getPageHeight() - (paint.descent() - paint.ascent()) * 3.0F,
            pageInfo.getPageWidth(), pageInfo.getPageHeight() - (paint.descent() - paint.ascent()) * 3.0F, paint);
        paint.setColor(Color.parseColor("#000000"));
        paint.setTextAlign(Paint.Align.LEFT);
        float footerY = pageInfo.getPageHeight() - (paint.descent() - paint.ascent());
        canvas.drawText(footerText, 10.0F, footerY, paint);
      }
    }
  }

  /**
   * Flows a body text from the current yPos and starts new pages as the text runs past the bottom.
   * Each continuation page gets a header and restarts at y = 2 × margin = 40. Returns the page
   * still open for the next section.
   */
  public final PdfDocument.Page flowTextPages(Paint paint, PdfDocument document, PdfDocument.PageInfo pageInfo, PdfDocument.Page page,
      String text, float[] yPos) {
    float startY = yPos[0];
    int margin = this.margin;
    // A gap of margin (20 points) separates the body from its heading.
    yPos[0] = startY + margin;
    String leftoverText = wrapText(paint, pageInfo, page.getCanvas(), text, yPos);
    String remainingText = text;
    PdfDocument.Page currentPage = page;
    // Continue on new pages until wrapText has placed all of the text.
    while (leftoverText.length() > 0) {
      // The full page must be finished before the next one starts, since PdfDocument keeps only
      // one page open.
      document.finishPage(currentPage);
      PdfDocument.PageInfo currentPageInfo = new PdfDocument.PageInfo.Builder(595, 842, 1).create();
      currentPage = document.startPage(currentPageInfo);
      Canvas currentCanvas = currentPage.getCanvas();
      drawPageHeader(currentPageInfo, currentCanvas, paint);
      yPos[0] = margin * 2;
      // The remaining text resumes at the first occurrence of the returned line inside what is
      // left, so that line is drawn again at the top of the new page.
      remainingText = remainingText.substring(remainingText.indexOf(leftoverText), remainingText.length());
      leftoverText = wrapText(paint, currentPageInfo, currentCanvas, remainingText, yPos);
    }
    return currentPage;
  }

  // Returns the line that did not fit on the page, or "" when everything was drawn.
  public final String wrapText(Paint paint, PdfDocument.PageInfo pageInfo, Canvas canvas, String paragraph, float[] yPos) {
    // Each newline-delimited line is wrapped on its own and begins on a fresh baseline.
    String[] paragraphLines = paragraph.split("\n");
    paint.setTextSize(12.0F);
    paint.setTextAlign(Paint.Align.LEFT);
    paint.setTypeface(ResourcesCompat.getFont(activity.getApplicationContext(), R.font.helvetica));
    paint.setColor(Color.parseColor("#000000"));
    // textMargin is a width limit, not a coordinate: starting at x = 40, a line may reach x = 575.
    // maxY = 842 − 40 = 802 is the last baseline allowed before the pending line is handed back.
    float textMargin = pageInfo.getPageWidth() - rightMargin;
    float maxY = pageInfo.getPageHeight() - (topMargin + 20);
    int leftX = this.leftMargin;
    for (String paragraphLine : paragraphLines) {
      paint.measureText(paragraphLine, 0, paragraphLine.length());
      String[] wordList = paragraphLine.split(" ");
      String line = "";
      for (int wordIndex = 0; wordIndex < wordList.length; wordIndex++) {
        // Width is measured before the next word is appended, so the check sees the line up to the
        // previous word. When that already passes the limit, the inner loop drops trailing words
        // and decrements wordIndex, so each dropped word is taken again for the next line.
        float lineWidth = paint.measureText(line, 0, line.length());
        line = ViewUtils.appendBoth(StringBuilders.create(line), wordList[wordIndex], " ");
        if (lineWidth > textMargin) {
          for (; lineWidth > textMargin; lineWidth = paint.measureText(line, 0, line.length())) {
            String trimmed = line.trim();
            int lastSpace = trimmed.lastIndexOf(" ");
            wordIndex--;
            line = trimmed.substring(0, lastSpace);
          }
          // When the page is full, the fitted line is returned undrawn, and flowTextPages redraws
          // from it on a new page.
          if (yPos[0] > maxY) {
            return line;
          }
          canvas.drawText(line.trim(), leftX, yPos[0], paint);
          float lineY = yPos[0];
          // Each drawn line moves yPos down by one line height at 12 points in the text font.
          yPos[0] = paint.descent() - paint.ascent() + lineY;
          line = "";
        }
      }
      // Words still pending at the end of a paragraph line are drawn there. If they are too wide,
      // they are split once at the last space into two lines.
      if (line.length() > 0) {
        if (paint.measureText(line, 0, line.length()) > textMargin) {
          String trimmed = line.trim();
          int lastSpace = trimmed.lastIndexOf(" ");
          String head = trimmed.substring(0, lastSpace);
          String tail = trimmed.substring(lastSpace, trimmed.length());
          String headTrimmed = head.trim();
          float textX = leftX;
          canvas.drawText(headTrimmed, textX, yPos[0], paint);
          float headY = yPos[0];
          yPos[0] = paint.descent() - paint.ascent() + headY;
          canvas.drawText(tail.trim(), textX, yPos[0], paint);
          float tailY = yPos[0];
          yPos[0] = paint.descent() - paint.ascent() + tailY;
        } else {
          canvas.drawText(line.trim(), leftX, yPos[0], paint);
          float lineY = yPos[0];
          yPos[0] = paint.descent() - paint.ascent() + lineY;
        }
      }
    }
    return "";
  }

  /**
   * Draws a section subtitle centred on the page, records it in entries with the current page
   * number for the index, and returns the page that holds it. Once the baseline passes 842 − 5 ×
   * 20 = 742, it finishes the page and opens a new one with a header, restarting at y = 20.
   */
  public final PdfDocument.Page drawCenteredText(PdfDocument.PageInfo pageInfo, PdfDocument.Page page, String centeredText, Paint paint,
      float[] yPos) {
    float startY = yPos[0];
    // One line height of space comes before any subtitle. A one-line subtitle then advances once
    // more before drawing, so it sits two line heights below the previous text.
    yPos[0] = paint.descent() - paint.ascent() + startY;
    if (centeredText.length() > 0) {
      hasNotes = true;
    }
    int pageHeight = pageInfo.getPageHeight();
    int boundary = this.margin;
    float maxWidth = pageInfo.getPageWidth() - rightMargin;
    Canvas canvas;
    if (yPos[0] > pageHeight - boundary * 5) {
      document.finishPage(page);
      yPos[0] = boundary;
      PdfDocument.PageInfo newPageInfo = new PdfDocument.PageInfo.Builder(595, 842, 1).create();
      PdfDocument.Page newPage = document.startPage(pageInfo);
      canvas = newPage.getCanvas();
      drawPageHeader(newPageInfo, canvas, paint);
      page = newPage;
      pageInfo = newPageInfo;
    } else {
      canvas = page.getCanvas();
    }
    // The entry is recorded after the page-break decision, so its page number is that of the page
    // the subtitle lands on.
    TextEntry entry = new TextEntry();
    entry.pageNumber = pageNumber;
    entry.text = centeredText;
    entries.add(entry);
    paint.setTextSize(12.0F);
    paint.setTextAlign(Paint.Align.CENTER);
    paint.setTypeface(ResourcesCompat.getFont(activity.getApplicationContext(), R.font.helvetica));
    paint.setColor(Color.parseColor("#000000"));
    float textX;
    float textY;
    // Wider than 535 points: split at the first space at or after the middle, with the left part
    // on one line and the right part on the next.
    if (paint.measureText(centeredText, 0, centeredText.length()) > maxWidth) {
      String textLHS = centeredText.substring(0, centeredText.indexOf(" ", centeredText.length() / 2));
      float firstY = yPos[0];
      yPos[0] = paint.descent() - paint.ascent() + firstY;
      canvas.drawText(textLHS.trim(), pageInfo.getPageWidth() / 2.0F, yPos[0], paint);
      String textRHS = centeredText.substring(textLHS.length(), centeredText.length());
      float secondY = yPos[0];
      yPos[0] = paint.descent() - paint.ascent() + secondY;
      centeredText = textRHS.trim();
      textX = pageInfo.getPageWidth() / 2.0F;
      textY = yPos[0];
    } else {
      float lineY = yPos[0];
      yPos[0] = paint.descent() - paint.ascent() + lineY;
      textX = pageInfo.getPageWidth() / 2.0F;
      textY = yPos[0];
    }
    // yPos is left on the subtitle's baseline; drawHeading or flowTextPages add their own spacing
    // below it.
    canvas.drawText(centeredText, textX, textY, paint);
    return page;
  }

  /**
   * Adds the section for a planet alone. Its key is built by Constants.encode from section type 4
   * for single charts, or 8 otherwise, and the planet index. With no subtitle nothing is drawn and
   * the same page is returned.
   */
  public final PdfDocument.Page appendPlanetSection(Planet planet, ChartController chart, PdfDocument document, PdfDocument.PageInfo pageInfo,
      PdfDocument.Page page, Paint paint, float[] yPos) {
    int sectionType;
    if (chart.getModel().isSingleChart()) {
      sectionType = 4;
    } else {
      sectionType = 8;
    }
    int templateKey = Constants.encode(sectionType, planet.index, 0, 0);
    PlaceFields templateFields = readTemplate(chart, chart.getModel().formatEntryKey(templateKey));
    if (templateFields.subtitle.length() == 0) {
      return page;
    }
    PdfDocument.Page titledPage = drawCenteredText(pageInfo, page, templateFields.subtitle, paint, yPos);
    // The heading is just the planet's symbol, with no addendum line.
    drawHeading(pageInfo, titledPage, planet.layout.title, "", paint, yPos);
    return flowTextPages(paint, document, pageInfo, titledPage, templateFields.code, yPos);
  }

  /**
   * Adds one section per enabled aspect between this planet and each visible body, in ascending
   * body order. The open page is passed from one section to the next and returned at the end.
   */
  public final PdfDocument.Page appendAspectSection(Planet planet, ChartController chart, PdfDocument document, PdfDocument.PageInfo pageInfo,
      PdfDocument.Page page, Paint paint, float[] yPos) {
    ArrayList planets = new ArrayList<>();
    collectPlanets(chart, planets);
    PdfDocument.Page currentPage = page;
    for (int index = 0; index < planets.size(); index++) {
      Planet other = (Planet) planets.get(index);
      // In single charts a pair is handled only from its lower masked index, so each pair appears
      // once. Planet 2 with body 5 passes when the mask keeps both numbers, while planet 5 with
      // body 2 is skipped. The planet meeting itself is skipped too, because equal values fail the
      // test.
      if (chart.getModel().isSingleChart()) {
        int planetIndex = planet.index;
        int mask = GlobalState.mask;
        if ((planetIndex & mask) >= (mask & other.index)) {
          continue;
        }
      }
      AspectInfo aspect = other.aspectTo(planet.index);
      int aspectType = aspect.type;
      if (aspectType >= 0 && chart.getSettings().isEnabled(aspectType)) {
        // The template key combines section type 2, the masked planet index, the aspect type and
        // the other body's index.
        int templateKey = Constants.encode(2, planet.index & GlobalState.mask, aspectType, other.index);
        PlaceFields templateFields = readTemplate(chart, chart.getModel().formatEntryKey(templateKey));
        // An aspect with no template text is skipped; later pairs for the same planet still get
        // their sections.
        if (templateFields.subtitle.length() == 0) {
          continue;
        }
        PdfDocument.Page titledPage = drawCenteredText(pageInfo, currentPage, templateFields.subtitle, paint, yPos);
        // Heading: the two symbols around the aspect's title glyph, then the aspect text with its
        // digits passed through remapDigits. The aspect's direction goes on a second line when it
        // is not empty.
        drawHeading(pageInfo, titledPage, planet.layout.title + aspect.title + other.layout.title + " " + DateTimeUtils.remapDigits(aspect.text),
            aspect.getDirection(), paint, yPos);
        // currentPage changes only when a section is drawn, so skipped pairs keep the same open
        // page.
        currentPage = flowTextPages(paint, document, pageInfo, titledPage, templateFields.code, yPos);
      }
    }
    return currentPage;
  }

  /**
   * Section chosen by the planet's houseIndex (type 6). Its heading shows the symbol, the house
   * text and the planet's houseText in parentheses.
   */
  public final PdfDocument.Page appendSignSection(Planet planet, ChartController chart, PdfDocument document, PdfDocument.PageInfo pageInfo,
      PdfDocument.Page page, Paint paint, float[] yPos) {
    int templateKey = Constants.encode(6, planet.index & GlobalState.mask, planet.houseIndex, 0);
    PlaceFields templateFields = readTemplate(chart, chart.getModel().formatEntryKey(templateKey));
    if (templateFields.subtitle.length() == 0) {
      return page;
    }
    PdfDocument.Page titledPage = drawCenteredText(pageInfo, page, templateFields.subtitle, paint, yPos);
    House house = chart.getHouse(planet.houseIndex);
    drawHeading(pageInfo, titledPage, planet.layout.title + " " + DateTimeUtils.remapDigits(house.getText() + "(" + planet.houseText + ")"), "", paint, yPos);
    return flowTextPages(paint, document, pageInfo, titledPage, templateFields.code, yPos);
  }

  /**
   * Section chosen by the planet's signIndex (type 1). Its heading shows the symbol, the sign
   * glyph from its HouseSlot and the degree text in parentheses.
   */
  public final PdfDocument.Page appendHouseSection(Planet planet, ChartController chart, PdfDocument document, PdfDocument.PageInfo pageInfo,
      PdfDocument.Page page, Paint paint, float[] yPos) {
    int templateKey = Constants.encode(1, planet.index & GlobalState.mask, planet.signIndex, 0);
    PlaceFields templateFields = readTemplate(chart, chart.getModel().formatEntryKey(templateKey));
    if (templateFields.subtitle.length() == 0) {
      return page;
    }
    PdfDocument.Page titledPage = drawCenteredText(pageInfo, page, templateFields.subtitle, paint, yPos);
    HouseSlot slot = chart.getHouseSlot(planet.signIndex);
    drawHeading(pageInfo, titledPage, planet.layout.title + " " + slot.getLabel() + DateTimeUtils.remapDigits("(" + planet.degreeText + ")"), "", paint, yPos);
    return flowTextPages(paint, document, pageInfo, titledPage, templateFields.code, yPos);
  }

  /**
   * Builds the same report as exportToFile for the activity's current chart and writes it to the
   * public Documents folder as "description - title.pdf". Unlike exportToFile, write failures are
   * rethrown as RuntimeException instead of returning FALSE.
   */
  public final Boolean exportToDocuments() {
    ChartController chart = activity.get_awObjects();
    String fileName = ViewUtils.appendBoth(new StringBuilder().append(chart.getModel().getDescription()).append(" - "), chart.getState().title, ".pdf");
    int index = 0;
    pageNumber = 0;
    entries.clear();
    PdfDocument document = new PdfDocument();
    this.document = document;
    Paint paint = new Paint();
    float[] yPos = {20.0F};
    drawQrPage(chart, document, paint);
    drawWheelPage(chart, document, paint);
    drawPlanetTable(chart, document, paint);
    drawAspectGrid(chart, document, paint);
    drawElementChart(chart, document, paint);
    drawTextPage(chart, document, paint);
    PdfDocument.PageInfo pageInfo = new PdfDocument.PageInfo.Builder(595, 842, 1).create();
    PdfDocument.Page page = document.startPage(pageInfo);
    drawPageHeader(pageInfo, page.getCanvas(), paint);
    PdfDocument.Page chartPage = appendInterpretationSection(chart, document, pageInfo, page, paint, yPos);
    ArrayList<Planet> planets = new ArrayList<>();
    collectVisiblePlanets(chart, planets);
    for (; index < planets.size(); index++) {
      Planet planet = planets.get(index);
      PdfDocument.Page signPage = appendPlanetSection(planet, chart, document, pageInfo, chartPage, paint, yPos);
      PdfDocument.Page housePage = appendHouseSection(planet, chart, document, pageInfo, signPage, paint, yPos);
      chartPage = appendSignSection(planet, chart, document, pageInfo, housePage, paint, yPos);
      chartPage = appendAspectSection(planet, chart, document, pageInfo, chartPage, paint, yPos);
    }
    PdfDocument.Page lastPage = appendTemplateSection(chart, document, pageInfo, chartPage, paint, yPos);
    document.finishPage(hasNotes ? drawIndex(lastPage, paint, yPos) : lastPage);
    File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS);
    File filePdf = new File(dir, fileName);
    if (filePdf.exists()) {
      filePdf.delete();
    }
    try {
      FileOutputStream outputStream = new FileOutputStream(filePdf);
      document.writeTo(outputStream);
      // The document is closed before the stream, and both are closed only when writing succeeds.
      document.close();
      outputStream.close();
      return Boolean.TRUE;
    } catch (FileNotFoundException e) {
      throw new RuntimeException(e);
    } catch (IOException e) {
      throw new RuntimeException(e);
    }
  }

  /**
   * Static wrapper over finishPage, used by drawElementChart.
   */
  public static void finishPage(PdfDocument document, PdfDocument.Page page) {
    document.finishPage(page);
  }

  /**
   * Fills list with the visible planets among body indexes 0 to 36, in ascending order, read
   * through the model. Previous contents are cleared first, so callers can pass a list again.
   */
  public static void collectVisiblePlanets(ChartController chart, ArrayList list) {
    list.clear();
    int index = 0;
    while (true) {
      if (index >= 37) {
        return;
      }
      Planet planet = chart.getModel().getPlanet(chart, index);
      if (planet.isVisible()) {
        list.add(planet);
      }
      index++;
    }
  }

  /**
   * The same scan over indexes 0 to 36, but through chart.getBodyOrNew. Both lists keep ascending
   * index order.
   */
  public static void collectPlanets(ChartController chart, ArrayList list) {
    list.clear();
    int index = 0;
    while (true) {
      if (index >= 37) {
        return;
      }
      Planet planet = chart.getBodyOrNew(index);
      if (planet.isVisible()) {
        list.add(planet);
      }
      index++;
    }
  }

  /**
   * A frame with footer, used by every page except the QR cover.
   */
  public final void drawPageHeader(PdfDocument.PageInfo pageInfo, Canvas canvas, Paint paint) {
    drawPageFrame(pageInfo, canvas, paint, Boolean.TRUE);
  }

  /**
   * Draws a heading in the symbol font 1.5 line heights below yPos, then an optional addendum in
   * the text font one line lower. yPos is left one more line height below the last line drawn.
   */
  public final void drawHeading(PdfDocument.PageInfo pageInfo, PdfDocument.Page page, String heading, String addendum, Paint paint, float[] yPos) {
    paint.setTextSize(12.0F);
    paint.setTextAlign(Paint.Align.CENTER);
    Context context = this.activity;
    paint.setTypeface(ResourcesCompat.getFont(context.getApplicationContext(), R.font.astroworldxxi));
    paint.setColor(Color.parseColor("#000000"));
    Canvas canvas = page.getCanvas();
    float startY = yPos[0];
    yPos[0] = (paint.descent() - paint.ascent()) * 1.5F + startY;
    canvas.drawText(heading, pageInfo.getPageWidth() / 2, yPos[0], paint);
    if (!addendum.isEmpty()) {
      float headingY = yPos[0];
      yPos[0] = paint.descent() - paint.ascent() + headingY;
      paint.measureText(addendum, 0, addendum.length());
      paint.setTextAlign(Paint.Align.CENTER);
      paint.setTypeface(ResourcesCompat.getFont(context.getApplicationContext(), R.font.helvetica));
      paint.setColor(Color.parseColor("#000000"));
      canvas.drawText(addendum, pageInfo.getPageWidth() / 2, yPos[0], paint);
    }
    float endY = yPos[0];
    yPos[0] = paint.descent() - paint.ascent() + endY;
  }

  /**
   * An index entry: the subtitle text and the pageNumber current when drawCenteredText recorded
   * it.
   */
  public static final class TextEntry {
    public String text = "";
    public int pageNumber = 0;
  }
}
