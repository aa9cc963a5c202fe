/*
 * Stand-in for the Windows Foundation Classes' Form, which can't be had
 * here (WFC ran only on the Microsoft VM under Windows). A form is shown
 * as a plain java.awt.Frame of the form's size, titled with its text.
 */
package com.ms.wfc.ui;

import java.awt.Event;
import java.awt.Frame;

/**
 * A top level window.
 */
public class Form extends Control
{
	Frame frame;
	boolean closed = false;

	public Form()
	{
	}

	/**
	 * Not a WFC call: used by Application.run. Shows the window and
	 * waits until the user closes it.
	 */
	public void showAndWait()
	{
		frame = new FormFrame(this);
		// Read once: later setText or setSize leave this window unchanged, unlike WFC.
		frame.setTitle(text);
		frame.resize(size.x, size.y);
		frame.show();
		synchronized (this) {
			while (!closed) {
				try {
					wait();
				} catch (InterruptedException e) {
					return;
				}
			}
		}
	}

	/** the user closed the window */
	synchronized void closed()
	{
		closed = true;
		notifyAll();
	}

	/**
	 * Releases the window.
	 */
	public void dispose()
	{
		if (frame != null) {
			frame.dispose();
			frame = null;
		}
	}

	/**
	 * The form's window; closing it only tells the form.
	 */
	static class FormFrame extends Frame
	{
		Form form;

		FormFrame(Form f)
		{
			form = f;
		}

		public boolean handleEvent(Event e)
		{
			if (e.id == Event.WINDOW_DESTROY) {
				hide();
				form.closed();
				return true;
			}
			return super.handleEvent(e);
		}
	}
}
