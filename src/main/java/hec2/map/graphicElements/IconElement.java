/*
 * Draws a point element as an image centered on its map location, optionally with its name as a
 * map label and a line to a downstream element. The image is loaded from the icon name the first
 * time it is needed and cached in a transient field, so after deserialization it is loaded again.
 * Drawing maps the stored world point through a scale built from the panel, the default display
 * coordinate system and the element's own system, and draws nothing if that mapping cannot be
 * built or the point falls outside the panel. Hit testing uses a square of the given tolerance
 * around the point.
 */
package hec2.map.graphicElements;

import hec.map.DisplayCoordinateReferenceSystem;
import hec.map.LocalPt;
import hec.map.MapLabelItem;
import hec.map.MapPanel;
import hec.map.TransformMapScale;
import hec.map.WorldLine;
import hec.map.WorldPt;
import hec.map.WorldRect;
import hec.map.crs.CRSException;

import hec2.map.GraphicElement;
import hec2.plugin.map.PluginMapGlyph;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Image;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.Icon;
import javax.swing.ImageIcon;

import rma.swing.RmaImage;

/**
 *@hec.summary This class marks a place on the map where an icon should be drawn.
 */
public class IconElement extends PointElement
{
    static final long serialVersionUID = -5087443454615074196L;
    /**
     * Resource name passed to RmaImage; setIconName keeps the tree icon filename in step with it.
     */
    private String _iconName = "";
    /**
     * Cached image; transient, so it is null after deserialization until getIcon loads it again.
     */
    transient private Image _icon = null;
    /**
     * Optional element that draw links to with a line.
     */
    private GraphicElement _downstream = null;
    /**
     * Display type; filled from the bundle on first use when null.
     */
    private String _type;
    private boolean _drawName; // draw name on screen.
    
    /**
     * Set the name of the icon.
     */
    public void setIconName(String name)
    {
        _iconName = name;
        // Also hands the name to the superclass as the tree icon filename; in GraphicElement that
        // also clears the cached tree icon so it is rebuilt from the new name.
        super.setIconFilename(name);
    }
    /**
     * Get the name of the icon.
     */
    public String getIconName()
    {
        return _iconName;
    }

    /**
     * Returns the icon, loading it on first use.
     * The component is needed for loading from the jar correctly.
     */
    public Image getIcon(Component parent)
    {
    	// A failed load leaves _icon null, so the load is tried again on every call until it
    	// succeeds.
    	if (_icon == null)
    	{
            _icon = RmaImage.loadURLImage(parent, _iconName);
        }
        return _icon;
    }
    
    /**
     * Retrieves the downstream element associated with this icon
     */
    public GraphicElement getDownstream()
    {
    	return _downstream;
    }

	public void setIcon(Image icon)
    {
        _icon = icon;
        // Also wraps the image as the tree icon, so map and tree show the same picture.
        super.setTreeIcon(new ImageIcon(_icon));
    }

    /**
     * Intentionally does nothing.
     * @param icon ignored
     */
	public void setIcon(Icon icon)
    {
     
    }

	@Override
    public void draw(Graphics g, MapPanel panel, 
                     boolean selected, boolean editing) 
    {
		// Nothing is drawn without a graphics context or a panel.
		if (g == null || panel == null)
			return;

        // The panel is the component RmaImage needs to load the image.
        java.awt.Image icon = this.getIcon(panel);

        if (icon == null)
        {
        	System.out.println("draw("+this.getName()+"):failed to load icon "+_iconName);
        	return;
        }

		WorldPt pt = this.getPoint();
		TransformMapScale tscl = null;
		try {
			// Maps between the default display coordinate system and the element's own; if
			// building it fails, the error is logged and nothing is drawn.
			tscl = new TransformMapScale(panel.scale(),DisplayCoordinateReferenceSystem.getDefault().getCoordinateRefereceSystem(),this.getCoordinateReferenceSystem());
		} catch (CRSException ex) {
			Logger.getLogger(IconElement.class.getName()).log(Level.SEVERE, null, ex);
			return;
		}
		
		
		LocalPt lpt = tscl.wp2lp(pt);
        int halfx;
		int halfy;
		int width;
		int height;

        // With a null observer these return -1 while the size is still unknown, so the offset
        // falls back to 0 and the image's top-left corner sits on the point; a 16 by 12 image
        // gives halfx 8 and halfy 6 and is drawn from lpt.x-8, lpt.y-6.
        height = icon.getHeight(null);
        width = icon.getWidth(null);

        // Center icon on point.
        if (height < 0)
        	halfy = 0;
        else
        	halfy = height/2;
        if (width < 0)
        	halfx = 0;
        else
        	halfx = width/2;

		// Points outside the panel's visible area are skipped, so no image, link or label is drawn
		// for them.
		if (!panel.scale().contains(lpt))
		{
			return;
		}
		if (!(icon instanceof java.awt.Image))
		{
			halfx = 3;
			halfy = 3;
			width = 6;
			height = 6;
	
			if (icon == null)
				System.out.println("IconElement.draw:"+this.getName()+" no Image.");
			g.drawRoundRect(lpt.x-halfx, lpt.y-halfy, width, height, 3, 2);
			return;
		}
		
		g.drawImage(icon, lpt.x-halfx, lpt.y-halfy, null, null);
        
		//draw link to downstream element
		if (_downstream != null)
		{
			// A link is drawn only when the downstream element is a point element and the glyph
			// resolves a parent element for it; the black line runs from this element's point to
			// that parent's point through the same transform.
			PluginMapGlyph glyph = (PluginMapGlyph)panel.findGlyphOfClass(PluginMapGlyph.class.getName());
			if (_downstream instanceof PointElement)
			{
				PointElement pe = (PointElement)_downstream;
				pe = glyph.getParentElement(pe);
				if (pe != null)
				{
					WorldLine wl = new WorldLine();
					wl.pts.add(getPoint());
					wl.pts.add(pe.getPoint());
					glyph.drawLine(g, wl, tscl,1.0,Color.BLACK,null);
				}
			}
		}

		//draw the icon name
		if (shouldDrawName())
		{
			// The label is queued on the viewport at the icon's position rather than drawn
			// directly here.
			MapLabelItem label = new MapLabelItem(_name,lpt.x,lpt.y,6,6,1.0f,null,Color.black,null,g);
			panel.viewport().addMapLabelItem(label);
		}
	}

    public String getType()
    {
    	// Cached after the first lookup; setType overrides it, and setting it back to null
    	// restores the bundle text on the next call.
    	if (_type == null)
    		_type = GEI18n.getI18n(GEMessages.GRAPHIC_ELEMENT_ICON).getText();
    	return _type;
    }

    public void setType(String type)
    {
    	_type = type;
    }

    public void setDownstream(GraphicElement element)
    {
    	_downstream = element;
    }
    /**
     * Whether to draw the name on the map.
     * @param drawName
     */
    public void setDrawName(boolean drawName)
    {
        _drawName = drawName;
    }
    public boolean shouldDrawName()
    {
        return _drawName;
    }
    
    @Override
    public boolean contains(WorldPt wpt, double tol)
    {
    	// A null point never hits.
    	if (wpt == null)
        {
            return false;
        }
    	double width = tol;
    	if (_icon != null)
    	{
    		width = _icon.getWidth(null);
    	}
    	
    	
    	WorldPt iconLocation = this.getPoint();
    	// The hit box is a square tol wide centered on the element's point: tol 10 at (100, 50)
    	// covers east 95 to 105 and north 45 to 55.
    	WorldRect rc = new WorldRect(iconLocation.e - tol/2.0,iconLocation.n - tol/2.0,iconLocation.e + tol/2.0,iconLocation.n + tol/2.0);
    	return rc.contains(wpt);
    }
    
}
