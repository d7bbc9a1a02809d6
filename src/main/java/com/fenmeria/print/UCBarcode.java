/*
 * Renders a one- or two-dimensional symbol from a string value using a barcode4j bean chosen by a
 * numeric type id, and writes its settings as an XML fragment. The constructor calls setBarcode
 * first, so a bean exists before module width, quiet zone and bar height are applied to it. Each
 * draw builds a 203-dpi bitmap canvas for the current orientation, generates the symbol, records
 * its size and paints it at x, y. If generation throws, listeners get the exception and value is
 * replaced for good by a per-type substitute; a clean generation sends them a success notice
 * instead.
 */
package com.fenmeria.print;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.krysalis.barcode4j.BarcodeDimension;
import org.krysalis.barcode4j.ChecksumMode;
import org.krysalis.barcode4j.impl.AbstractBarcodeBean;
import org.krysalis.barcode4j.impl.codabar.CodabarBean;
import org.krysalis.barcode4j.impl.code128.Code128Bean;
import org.krysalis.barcode4j.impl.code128.EAN128Bean;
import org.krysalis.barcode4j.impl.code39.Code39Bean;
import org.krysalis.barcode4j.impl.datamatrix.DataMatrixBean;
import org.krysalis.barcode4j.impl.int2of5.ITF14Bean;
import org.krysalis.barcode4j.impl.int2of5.Interleaved2Of5Bean;
import org.krysalis.barcode4j.impl.pdf417.PDF417Bean;
import org.krysalis.barcode4j.impl.upcean.EAN13Bean;
import org.krysalis.barcode4j.impl.upcean.EAN8Bean;
import org.krysalis.barcode4j.impl.upcean.UPCABean;
import org.krysalis.barcode4j.impl.upcean.UPCEBean;
import org.krysalis.barcode4j.output.bitmap.BitmapCanvasProvider;

public class UCBarcode extends UCShape
{
    public final static double dotSizeMM = 0.125;
    public final static double dpi = 203.2;
    public final static double MODULE_WIDTH = 0.25;
    public final static int BAR_HEIGHT = 10;
    private String value;
    private AbstractBarcodeBean bean;
    private BarcodeType barcode;
    private int orientation;
    private double moduleWidth;
    private int barHeight;
    private Field field;
    private BitmapCanvasProvider canvas;
    private boolean antiAlias;
    // Error listeners
    private List errorListeners = new LinkedList();

    public UCBarcode(int x, int y, Field field, String value, int orientation, double moduleWidth, int barHeight, int barcode)
    {
        super(x, y, 0, 0, Color.BLACK, false);
        this.field = field;

        this.value = value;
        this.orientation = orientation;
        this.moduleWidth = moduleWidth;
        this.barHeight = barHeight;

        // Must come before the three bean calls below, since setBarcode is what creates the bean
        // they configure.
        setBarcode(new BarcodeType(barcode));

        bean.setModuleWidth(moduleWidth);
        bean.doQuietZone(true);
        bean.setBarHeight(barHeight);

        antiAlias = false;
    }

    @Override
    public String toXml()
    {
        String xml = "<UCShape type=\"UCBarcode\">";
        xml += "<x>" + this.x + "</x>";
        xml += "<y>" + this.y + "</y>";
        xml += "<value>" + UCText.escapeXml(this.value) + "</value>";
        xml += "<ori>" + this.orientation + "</ori>";
        xml += "<mw>" + this.moduleWidth + "</mw>";
        xml += "<bh>" + this.barHeight + "</bh>";
        xml += "<bc>" + this.barcode.getId() + "</bc>";
        // field
        if (field != null)
        {
            // The field is stored as its position in Config.BARCODE_FIELDS, so reading it back
            // depends on that list keeping the same order.
            xml += "<field>" + Config.BARCODE_FIELDS.indexOf(field) + "</field>";
        }
        xml += "</UCShape>";
        return xml;
    }

    @Override
    public void draw(Graphics g)
    {
        this.bean.setHeight(barHeight);

        g.setColor(this.color);

        // The resolution is the dpi constant truncated to 203. The second argument is the fixed 12
        // from BAR_HEIGHT + 2 and does not follow the barHeight field.
        canvas = new BitmapCanvasProvider(
                (int) dpi,
                UCBarcode.BAR_HEIGHT + 2,
                antiAlias,
                this.orientation);

        try
        {
            bean.generateBarcode(canvas, value);
            fireSuccessNotification();
        }
        catch (Exception e)
        {
            fireErrorNotification(e);
            // The substitute overwrites value, so the failing input is lost and toXml will write
            // the substitute. This second generation sits outside any try, so a failure here makes
            // draw throw.
            value = saveTheDay(); // set a valid input value
            bean.generateBarcode(canvas, value);
        }

        // Measured on value after any substitution, so the dimensions match the symbol that was
        // actually generated.
        BarcodeDimension dim = bean.calcDimensions(value);

        try
        {
            // finish must run before getBufferedImage so that the bitmap is complete. An
            // IOException is only logged, and drawing carries on.
            canvas.finish();
        }
        catch (IOException ex)
        {
            Logger.getLogger(UCBarcode.class.getName()).log(Level.SEVERE, null, ex);
        }

        BufferedImage symbol = canvas.getBufferedImage();

        // Width is taken from the bitmap in pixels. Height converts the library's millimetre
        // height through Config.PIXELS_PER_MM, so the two follow separate scales.
        this.width = symbol.getWidth();
        this.height = (int) (dim.getHeight() * Config.PIXELS_PER_MM);

        g.drawImage(symbol, x, y, symbol.getWidth(), symbol.getHeight(), null);
    }

    /**
     * This helper method is used to handle errors on barcode value
     * @return a fallback value for the current barcode type
     */
    private String saveTheDay()
    {
        // Each known type id maps to a fixed string. draw calls this only after the user's value
        // has failed, and an unknown id gets an empty string.
        switch (this.barcode.getId())
        {
            case BarcodeType.CODABAR: return "a40156";
            case BarcodeType.CODE128: return "invalid value";
            case BarcodeType.EAN128: return "12081024";
            case BarcodeType.CODE39: return "invalid value";
            case BarcodeType.DATAMATRIX: return "invalid value";
            case BarcodeType.INT2OF5: return "123456789012";
            case BarcodeType.ITF14: return "12345678901231";
            case BarcodeType.PDF417: return "invalid value";
            case BarcodeType.EAN8: return "12345670";
            case BarcodeType.UPCA: return "123456789012";
            case BarcodeType.UPCE: return "01234565";
            case BarcodeType.EAN13: return "2050100002044";
            default: return "";
        }
    }

    @Override
    public String getName()
    {
        return "UCBarcode";
    }

    public String getValue()
    {
        return value;
    }

    public void setValue(String value)
    {
        this.value = value;
    }

    public BarcodeType getBarcode()
    {
        return barcode;
    }

    public void setBarcode(BarcodeType barcode)
    {
        this.barcode = barcode;
        // A new bean starts from the library's defaults, so calling this on an existing shape
        // drops earlier module width, quiet zone and bar height settings until they are set again.
        // An id that matches no case leaves the previous bean in place.
        switch (this.barcode.getId())
        {
            case BarcodeType.CODABAR: bean = new CodabarBean(); break;
            case BarcodeType.CODE128: bean = new Code128Bean(); break;
            case BarcodeType.EAN128: bean = new EAN128Bean(); break;
            case BarcodeType.CODE39: bean = new Code39Bean(); break;
            case BarcodeType.DATAMATRIX: bean = new DataMatrixBean(); break;
            case BarcodeType.INT2OF5: bean = new Interleaved2Of5Bean(); break;
            case BarcodeType.ITF14: bean = new ITF14Bean();
                ((ITF14Bean)bean).setChecksumMode(ChecksumMode.CP_IGNORE);
                break;
            case BarcodeType.PDF417: bean = new PDF417Bean(); break;
            case BarcodeType.EAN8: bean = new EAN8Bean();
                ((EAN8Bean)bean).setChecksumMode(ChecksumMode.CP_IGNORE);
                break;
            case BarcodeType.UPCA: bean = new UPCABean(); break;
            case BarcodeType.UPCE: bean = new UPCEBean();
                ((UPCEBean)bean).setChecksumMode(ChecksumMode.CP_IGNORE);
                break;
            case BarcodeType.EAN13: bean = new EAN13Bean();

                ((EAN13Bean)bean).setChecksumMode(ChecksumMode.CP_IGNORE);
                break;
        }
    }

    public int getOrientation()
    {
        return orientation;
    }

    public void setOrientation(int orientation)
    {
        this.orientation = orientation;
        // draw builds its own canvas from the orientation field, so the new orientation takes
        // effect on the next draw.
        this.canvas = new BitmapCanvasProvider(
                (int) dpi,
                BAR_HEIGHT + 2,
                antiAlias,
                this.orientation);
    }

    public double getModuleWidth()
    {
        return moduleWidth;
    }

    public void setModuleWidth(double moduleWidth)
    {
        this.moduleWidth = moduleWidth;
        this.bean.setModuleWidth(moduleWidth);
    }

    public int getBarHeight()
    {
        return barHeight;
    }

    public void setBarHeight(int barHeight)
    {
        this.barHeight = barHeight;
        // The bean takes the new height now, and draw also passes it to setHeight before each
        // render.
        bean.setBarHeight(barHeight);
    }

    public Field getField()
    {
        return field;
    }

    public void setField(Field field)
    {
        this.field = field;
    }

    public void addErrorListener(BarcodeErrorListener listener)
    {
        this.errorListeners.add(listener);
    }

    public void removeErrorListener(BarcodeErrorListener listener)
    {
        this.errorListeners.remove(listener);
    }

    public void fireSuccessNotification()
    {
        Iterator i = this.errorListeners.iterator();
        while (i.hasNext())
        {
            ((BarcodeErrorListener) i.next()).notifySuccess();
        }
    }

    public void fireErrorNotification(Exception e)
    {
        // Receives the exception from the first generation attempt, before the substitute value is
        // tried.
        Iterator i = this.errorListeners.iterator();
        while (i.hasNext())
        {
            ((BarcodeErrorListener) i.next()).notifyException(e);
        }
    }

}
