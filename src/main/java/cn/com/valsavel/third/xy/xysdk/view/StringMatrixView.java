/*
 * Draws a table of strings on a rounded background: a header row of column titles, then one line
 * per data row, with dividers between columns and above each data row. Each column pair's first
 * element keys into the row maps and its second is the header text. onMeasure must run before
 * onDraw, because it stores the margins and column width that drawing uses.
 */
package cn.com.valsavel.third.xy.xysdk.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.FontMetricsInt;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;
import java.util.Map;

import cn.com.app.AppResourceIds;

public class StringMatrixView extends View {

	private List<Pair<String, String>> columns;
	private List<Map<String, Object>> rows;
	private int columnWidth;
	private int cellPadding;
	private int dividerWidth;
	private int ascent;
	private int descent;
	
	private Paint textPaint;
	private Paint backgroundPaint;
	private Paint dividerPaint;
	
	private RectF rect;
	private float[] charWidths;
	private int ellipsisWidth;
	private int textHeight;
	
	private int leftMargin;
	private int topMargin;
	private int rightMargin;
	private int bottomMargin;

	public StringMatrixView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initPaints(context);
	}

	/**
	 * Adds the first count widths and cuts the float sum toward zero, so 3.4 + 3.4 + 3.4 = 10.2
	 * gives 10.
	 */
	static int sumWidths(float[] widths, int count) {
		float w = 0;
		for (int i = 0; i < count; ++i) {
			w += widths[i];
		}
		return Float.valueOf(w).intValue();
	}

	private void initPaints(Context context) {
		Resources res = context.getResources();
		textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		textPaint.setColor(Color.WHITE);
		textPaint.setTextSize(res.getDimension(AppResourceIds.DimenRes.matrixTextSize));

		String s = "...";
		int l = s.length();
		float[] widths = new float[l];
		// The ellipsis is measured once so every cut can reserve room for it.
		textPaint.getTextWidths(s, widths);
		this.ellipsisWidth = sumWidths(widths, l);
		FontMetricsInt metrics = textPaint.getFontMetricsInt();
		descent = metrics.descent;
		ascent = metrics.ascent;
		textHeight = descent - ascent;
		backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		backgroundPaint.setColor(res.getColor(AppResourceIds.ColorRes.matrixBackground));
		
		rect = new RectF();
		cellPadding = 20;
		dividerWidth = 2;
		dividerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		dividerPaint.setColor(res.getColor(AppResourceIds.ColorRes.matrixDivider));
		dividerPaint.setStyle(Paint.Style.FILL);
		// Shared scratch buffer: at most 20 characters of any string are measured, so longer
		// strings always end up cut and ellipsized.
		charWidths = new float[20];
	}

	private void drawEllipsizedText(Canvas canvas, float y, int startX, String text, Paint paint, int allowedWidth) {
		int textLength = text.length();
		int measuredCount = paint.getTextWidths(text, 0, Math.min(textLength, charWidths.length), charWidths);
		int textWidth = sumWidths(charWidths, measuredCount);

		// Text is cut if it is too wide or was longer than the buffer; trailing characters are
		// dropped until the rest plus the ellipsis fits or none remain. With 100 allowed, a 12 px
		// ellipsis and 120 px of text, characters go until the width is at most 88.
		if (textWidth > allowedWidth || measuredCount < textLength) {
			while (measuredCount > 0 && textWidth > allowedWidth - ellipsisWidth) {
				textWidth -= charWidths[--measuredCount];
			}
			text = text.substring(0, measuredCount).concat("...");
			textWidth += ellipsisWidth;
		}

		// Centers the text within the column width starting at startX.
		canvas.drawText(text, startX + (allowedWidth - textWidth) / 2, y, paint);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		
		final int width = canvas.getWidth();
		final int height = canvas.getHeight();
		
		int columnCount = columns != null ? columns.size() : 0;
		int rowCount = rows != null ? rows.size() : 0;
		// Nothing is drawn unless there are at least two columns and one row.
		if (columnCount <= 1 || rowCount <= 0) {
			return;
		}
		
		rect.set(0, 0, width, height);
		canvas.drawRoundRect(rect, 10, 10, backgroundPaint);
		
		// Ascent is negative, so subtracting it moves the baseline down until the tallest glyph
		// starts at topMargin plus padding.
		float y = topMargin + cellPadding - ascent;
		// draw columns
		for (int col = 0; col < columnCount; ++col) {
			int x = leftMargin + col * columnWidth;
			if (col != 0) {
				rect.set(x, 0, x + dividerWidth, height);
				canvas.drawRect(rect, dividerPaint);
			}
			drawEllipsizedText(
					canvas, y, x, columns.get(col).second, textPaint, columnWidth);
		}
		y += descent;
		
		// draw rows
		for (int row = 0; row < rowCount; ++row) {
			float linetop = y + cellPadding;
			rect.set(0, linetop, width, linetop + dividerWidth);
			canvas.drawRect(rect, dividerPaint);
			linetop += dividerWidth;
			y = linetop + cellPadding - ascent;
			
			Map<String, Object> data = rows.get(row);
			for (int col = 0; col < columnCount; ++col) {
				int x = leftMargin + col * columnWidth;
				Object value = data.get(columns.get(col).first);
				// Missing or null values are shown as four dashes.
				String text = value == null ? "----" : String.valueOf(value);
				drawEllipsizedText(canvas, y, x, text, textPaint, columnWidth);
			}
			y += descent;
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		ViewGroup.LayoutParams params = getLayoutParams();
		if (params instanceof ViewGroup.MarginLayoutParams) {
			ViewGroup.MarginLayoutParams marginParams = (ViewGroup.MarginLayoutParams) params;
			leftMargin = marginParams.leftMargin;
			topMargin = marginParams.topMargin;
			rightMargin = marginParams.rightMargin;
			bottomMargin = marginParams.bottomMargin;
		}
		
		// The header counts as an extra row, so 3 data rows give 4 rows and 3 dividers.
		int rowCount = rows != null ? rows.size() + 1 : 0;
		int columnCount = columns != null ? columns.size() : 0;
		int rowDividers = rowCount > 0 ? ((rowCount - 1) * dividerWidth) : 0;
		// With textHeight 30, padding 20, 4 rows and no margins: 3 * 2 + (30 + 40) * 4 = 286.
		int wantedHeight = topMargin + bottomMargin + rowDividers + (textHeight + cellPadding * 2) * rowCount;
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), wantedHeight);
		int columnAllowedWidth = getMeasuredWidth() - leftMargin - rightMargin;
		// The width left after margins is split evenly and the remainder is unused, so 1000 over 3
		// columns gives 333 each.
		columnWidth = columnCount > 0 ? (columnAllowedWidth / columnCount) : columnAllowedWidth;
	}
}
