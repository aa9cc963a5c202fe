/*
 * Stand-in for the Windows Foundation Classes' Point, which can't be had
 * here (WFC ran only on the Microsoft VM under Windows). Only what Form1
 * needs: a pair of ints.
 */
package com.ms.wfc.ui;

/**
 * A point, or a size: x across, y down.
 */
public class Point
{
	public int x;
	public int y;

	public Point(int x, int y)
	{
		this.x = x;
		this.y = y;
	}
}
