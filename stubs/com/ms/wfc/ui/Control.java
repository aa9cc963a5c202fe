/*
 * Stand-in for the Windows Foundation Classes' Control, which can't be had
 * here (WFC ran only on the Microsoft VM under Windows). Only what Form1
 * calls: it keeps a size and a text; Form shows them.
 */
package com.ms.wfc.ui;

/**
 * Something on the screen with a size and a text.
 */
public class Control
{
	/** the size, x wide and y high */
	protected Point size = new Point(0, 0);
	/** the text; for a form its title */
	protected String text = "";

	public void setSize(Point p)
	{
		size = new Point(p.x, p.y);
	}

	public void setText(String s)
	{
		text = s;
	}
}
