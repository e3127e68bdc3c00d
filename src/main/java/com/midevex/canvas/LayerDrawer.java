/*
 * Contract for a layer that takes a scale and pixel bounds, then paints a base pass and an overlay
 * pass onto an Android Canvas.
 */
package com.midevex.canvas;

import android.graphics.Canvas;

public interface LayerDrawer
{

	void setScale( float scale );

	void setBounds( int left, int top, int right, int bottom );

	void draw( Canvas canvas );

	void drawOverlay( Canvas canvas );
}
