/*
 * Single callback with no arguments and no result, invoked through ok().
 */
package com.privavex.app.Iinterface;

public interface DialogInterfaceOnClickListener {
	public void ok();
}
