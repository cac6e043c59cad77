/*
 * Shows a titled block of text inside a window. The constructor or setText splits the text at
 * newlines, and addText word-wraps each piece to the window width into a line list whose first
 * entry is the title. draw paints a gradient box with that list, clipped and offset by a scroll
 * position. moveDown and moveUp shift the position by one line height within the text's total
 * height, and getText rejoins the wrapped lines.
 */
package gui;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public final class TextWindow extends Window {
	private String[] texts;
	/**
	 * y0 is the vertical scroll offset added to each line's position; it stays at 0 or below, and
	 * 0 means the first line is at the top. fh is the line height used for both drawing and
	 * scrolling.
	 */
	private int y0, fh;
	
	private String title;
	
	// надпись
	private Vector StringLines;
	
	private int textheight;
	
	public TextWindow(int x, int y, int w, int h, String title, String text, Graphics gr) {
		super(x, y, w, h, text, gr);
		
		// высота шрифта
		fh = gr.getFont().getHeight();
		// A font reporting less than 3 pixels of height falls back to 10 pixels per line.
		if (fh < 3) fh = 10;
		
		StringLines = new Vector(1);
		
		textheight = 0;
		y0 = 0;
		
		this.title = title;
		// The title is always element 0 of the line list, which getText skips.
		StringLines.addElement(this.title);
		
		if (text != null && text.length() > 0)
			texts = getTexts(text);
		else {
			texts = new String[1];
			texts[0] = "";
		}
		for (int i = 0; i < texts.length; i++) addText(texts[i]);
		
		// Total pixel height of the title plus the wrapped lines, which moveDown and moveUp
		// compare against the window height h.
		textheight = StringLines.size()*fh;
	}
	
	// разбитие текст на несколько строк (разбитие происходит по '\n')
	public static String[] getTexts(String text) {
		// к-во строк(количество \n +1)
		int k = 1;
		// The piece count is one more than the number of newlines, so "a\nb" gives "a" and "b",
		// and "a\n" gives "a" and an empty last piece.
		for (int i = 0; i < text.length(); i++)
			if (text.charAt(i) == '\n') k++;

		// разбитие текста построчно
		String[] strings = new String[k];
		k = 0;
		StringBuffer tmps = new StringBuffer();
		char tmp;
		for (int i = 0; i < text.length(); i++) {
			// если не достигнут конец строки
			if ((tmp = text.charAt(i)) != '\n') tmps.append(tmp);
			else {
				strings[k] = tmps.toString();
				tmps = new StringBuffer();
				k++;
			}
			
			// если последний символ
			if (i == text.length() - 1) {
				strings[k] = tmps.toString();
				tmps = null;
				k = 0;
			}
		}
		return strings;
	}
	
	public String getText() {
		StringBuffer builder = new StringBuffer();
		String tmp = "";
		// Starts at 1 to skip the title. Each non-empty line is followed by a space, and a line
		// starting with a digit 1 to 9 or ending in a colon first gets a newline, so numbered
		// items and labels begin on their own line.
		for (int i = 1; i < StringLines.size(); i++) {
			tmp = (String)StringLines.elementAt(i);
			if (tmp != null && tmp.length() > 0) {
				if (isNumber(tmp.charAt(0)))
					builder.append('\n');
				else if (tmp.endsWith(":"))
					builder.append('\n');
				builder.append(tmp).append(' ');
			}
		}
		return builder.toString().trim();
	}
	
	private boolean isNumber(char c) {
		switch (c) {
			case '1': return true;
			case '2': return true;
			case '3': return true;
			case '4': return true;
			case '5': return true;
			case '6': return true;
			case '7': return true;
			case '8': return true;
			case '9': return true;
		}
		return false;
	}
	
	public void setText(String text) {
		if (text != null && text.length() > 0)
			texts = getTexts(text);
		else {
			texts = new String[1];
			texts[0] = "";
		}
		
		StringLines = new Vector(1);
		StringLines.addElement(this.title);
		for (int i = 0; i < texts.length; i++) addText(texts[i]);
		
		textheight = StringLines.size()*fh;
	}
	
	/**
	 * Word-wraps one newline-free piece and appends its lines to the list. in marks where the
	 * current line starts, i0 marks the space that ends the accepted words, and jw is the width
	 * used so far. It also scrolls back to the top.
	 */
	public void addText(String text) {
		int i0 = 0, i = 0, in = 0, jw = 0;
		int imax = text.length();
		boolean isexit = true;
		y0 = 0;
		while (isexit) {
			// Each step measures the next word together with the space before it; when no further
			// space exists indexOf gives -1, so the rest of the text becomes the final word and
			// the loop ends.
			i = text.indexOf(" ", i0 + 1);
			if (i <= i0) {
				i = imax;
				isexit = false;
			}
			int j = gr.getFont().stringWidth( text.substring(i0, i) );
			
			// A word is kept on the current line only if the total stays strictly below w;
			// otherwise the line up to i0 is emitted and the word starts the next line.
			if (jw + j < w) {
				jw += j;
				i0 = i;
			}
			else {
				StringLines.addElement(text.substring(in, i0).trim());
				in = i0;
				jw = j;
				
				// Если больше ширины
				if (j > w) {
					i = i0;
					while (i < text.length() && jw > w) {
						j = 0;
						while (i < text.length() && j < w) {
							i++;
							j = gr.getFont().stringWidth( text.substring(in, i) );
						}
						i--;
						j = gr.getFont().stringWidth( text.substring(in, i) );
						StringLines.addElement(text.substring(in, i).trim());
						jw -= j;
						i0 = i;
						in = i;
					}
					jw = 0;
				}
				else i0 = i;
			}
		}
		// The remainder after the last break is always appended, so even an empty piece adds one
		// line.
		StringLines.addElement(text.substring(in, imax).trim());
	}
	
	// запись текста в окне
	private void draw_text() {
		int y1 = y0;
		gr.setColor(0);
		
		for (int i = 0; i < StringLines.size(); i++) {
			// Lines scrolled fully above the top are skipped, and drawing stops once the running
			// offset passes the height h.
			if (y1 + fh > 0)
				gr.drawString(StringLines.elementAt(i).toString(), x + 2, y + 2 + y1, Graphics.LEFT|Graphics.TOP);
			y1 += fh;
			if (y1 > h) break;
		}
	}
	
	public final void draw() {
		// заливка
		Gradient.gradientBox(gr, 0xFFFFFF, 0xAAAAAA, x, y, w, h, Gradient.VERTICAL, 'c');
		
		// если активно
		if (active) {
			gr.setColor(0x1111FF);
			gr.drawRoundRect(x, y, w - 1, h - 1, 6, 6);
			gr.drawRoundRect(x + 1, y + 1, w - 1, h - 1, 6, 6);
		}
		
		// текст
		draw_text();
	}
	
	// сдвинуть текст вниз
	protected final void moveDown() {
		// Scrolling only happens when the text is taller than the window. y0 is clamped at h minus
		// textheight so the last line stays at the bottom: with h 100, textheight 130 and fh 10,
		// y0 goes 0, -10, -20, -30 and then stays at -30.
		if (textheight > h) {
			y0 -= fh;
			if (h - y0 > textheight) y0 = h - textheight;
		}
	}
	
	// сдвинуть текст вверх
	protected final void moveUp() {
		if (textheight > h) {
			y0 += fh;
			if (y0 > 0) y0 = 0;
		}
	}
	
	/**
	 * Reports true only when the text is scrolled to the very top.
	 */
	protected final boolean Released() {
		// если окно в начале
		if (y0 == 0)
			return true;
		return false;
	}
}
