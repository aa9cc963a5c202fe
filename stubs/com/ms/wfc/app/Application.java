/*
 * Stand-in for the Windows Foundation Classes' Application, which can't be
 * had here (WFC ran only on the Microsoft VM under Windows). Only run(Form).
 */
package com.ms.wfc.app;

import com.ms.wfc.ui.Form;

/**
 * Runs a program's main window.
 */
public class Application
{
	/**
	 * Shows the form, returns when the user has closed it, and disposes
	 * the form.
	 */
	public static void run(Form form)
	{
		form.showAndWait();
		form.dispose();
	}
}
