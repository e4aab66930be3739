/*
 * Binder returned from WarningService.onBind that keeps a reference to the service it came from.
 */
package com.dranebex.qmet.warning;

import android.os.Binder;

public class WarningBinder extends Binder
{
	final WarningService service;

	public WarningBinder(WarningService service)
	{
		this.service = service;
	}
}
