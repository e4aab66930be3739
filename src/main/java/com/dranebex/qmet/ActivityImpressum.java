/*
 * Shows a static layout without a title bar and offers an options menu in which the back item
 * closes the screen, while other items fall through to default handling.
 */
package com.dranebex.qmet;

import android.app.Activity;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.Window;

import com.dranebex.qmet.util.AppLog;

public class ActivityImpressum extends Activity
{
	@Override
	public void onCreate( Bundle savedInstanceState )
	{
		AppLog.info( "ActivityImpressum - oncreate()" );
		super.onCreate( savedInstanceState );

		// The title-bar request comes before setContentView, because window features must be
		// requested before content is added.
		requestWindowFeature( Window.FEATURE_NO_TITLE );
		setContentView( R.layout.layout_impressum );
	}

	@Override
	public boolean onCreateOptionsMenu( Menu menu )
	{
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate( R.menu.menu_weathermap, menu );
		return true;
	}

	@Override
	public boolean onOptionsItemSelected( MenuItem item )
	{
		switch ( item.getItemId() )
		{

			case R.id.menuitem_weathermap_zurueck:
				AppLog.info( "onOptionsItemSelected pos: menuitem_einstellungen" );
				this.finish();
				return true;

			default:
				return false;

		}
	}
}
