/*
 * Stand-in for the Windows Foundation Classes' Container, which can't be
 * had here (WFC ran only on the Microsoft VM under Windows). The visual
 * designer keeps its components in one; Form1 puts none in it.
 */
package com.ms.wfc.core;

/**
 * Holds the designer's components; here it holds nothing.
 */
public class Container
{
	public Container()
	{
	}

	/**
	 * Releases what it holds: nothing.
	 */
	public void dispose()
	{
	}
}
