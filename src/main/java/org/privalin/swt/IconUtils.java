/*
 * Draws decorations around a thumbnail on a caller's GC: offset sheets for the pages behind it,
 * and a soft drop shadow. Each method saves the GC alpha and restores it when done.
 */
package org.privalin.swt;

import java.util.Arrays;

import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Rectangle;
import org.privalin.shoka.gui.utils.Registries;

public class IconUtils  {
	
	public void drawPages(final GC pGc, final int pPages, final Rectangle pThumbPosition, final Color pBack) {
		if (pPages <= 1)
		{
			return;
		}
		
		final int vAlphaOld = pGc.getAlpha();
		
		final int vSteps = pPages - 1;
		pGc.setAlpha(0xff);
		
		if (vSteps < 4)
		{
			pGc.setForeground(pBack);
			pGc.setBackground(Registries.getInstance().getColor(this, "BIANCO", 255, 255, 255));
			
			// For 1 to 3 steps this is 10, 5 or 3, so after the cap the sheets are always 3 pixels
			// apart.
			int vInt = (10 / vSteps);
			if (vInt > 3)
			{
				vInt = 3;
			}
			// The farthest sheet is drawn first so nearer ones overlap it; 2 steps give offsets 6
			// then 3, each plus 1.
			for (int d = vSteps * vInt; d > 0; d -= vInt) {
				final Rectangle vRect = new Rectangle(pThumbPosition.x - d - 1, 
						pThumbPosition.y - d - 1, 
						pThumbPosition.width, 
						pThumbPosition.height);
				pGc.fillRectangle(vRect);
				pGc.drawRectangle(vRect);
			}
			
			// The thumbnail's left and top edges are redrawn just outside it, over the nearest
			// sheet.
			pGc.drawLine(pThumbPosition.x-1, 
					pThumbPosition.y-1, 
					pThumbPosition.x-1, 
					pThumbPosition.y + pThumbPosition.height);
				pGc.drawLine(pThumbPosition.x-1, 
				pThumbPosition.y-1, 
				pThumbPosition.x + pThumbPosition.width, 
				pThumbPosition.y-1);
		} else
		{
			final int[] vSeries = {
				0, 10, 20, 50, 100, 200, 300
			};
			int d = Arrays.binarySearch(vSeries, vSteps);
			// Outline count by bracket: steps in (series[i-1], series[i]] give i+1, since a miss
			// returns minus the insertion point minus 1; 4 gives 2, 20 gives 3, above 300 gives 8.
			d = (d < 0) ? -d : d+1;
			for (; d > 0; d--) {
				if (d%2==0) {
					pGc.setForeground(Registries.getInstance().getColor(this, "GRIGIO1", 100, 100, 100));
				} else {
					pGc.setForeground(Registries.getInstance().getColor(this, "GRIGIO2", 55, 55, 55));
				}
				final Rectangle vRect = new Rectangle(pThumbPosition.x -d, 
						pThumbPosition.y -d, 
						pThumbPosition.width, 
						pThumbPosition.height);
				pGc.drawRectangle(vRect);
			}
		}
		
		pGc.setAlpha(vAlphaOld);
	}
	
	public void drawShadow(final GC pGc, final Rectangle pThumbPosition) {
		int vAlphaOld = pGc.getAlpha();
		pGc.setBackground(Registries.getInstance().getColor(this, "NERO", 0, 0, 0));
		int vOffSetX = 1;
		int vOffSetY = 3;
		int vSpread = 2;
		int vAlpha = 10;
		// Spread 2, 1, 0 at alpha 10, 13, 16: smaller rectangles stack on larger ones, darkening
		// the shadow toward its middle.
		while (vSpread >= 0)
		{
			pGc.setAlpha(vAlpha);
			
			final int x = pThumbPosition.x + vOffSetX - vSpread;
			final int y = pThumbPosition.y + vOffSetY - vSpread;
			final int w = pThumbPosition.width + vSpread * 2;
			final int h = pThumbPosition.height + vSpread * 2;
			pGc.fillRoundRectangle(x,  y,  w,  h,  10,  10);
			vSpread --;
			vAlpha += 3;
		}
		pGc.setAlpha(vAlphaOld);
	}

}
