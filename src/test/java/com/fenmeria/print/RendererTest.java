/*
 * Tests rendering through a fake host listener, the fallback of barcodes given a value they
 * reject, shape geometry, Field equality across a language switch, and a template's XML round
 * trip. The setup builds LocaleUtil's static state with two locales and switches to the second, so
 * every lookup uses its bundle of base name Lang. Each render call makes a new Renderer and Host,
 * so no result carries from one call to the next.
 */
package com.fenmeria.print;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fenmeria.print.editor.TemplateEditor;
import com.ucod.lang.LocaleUtil;

import java.awt.Color;
import java.awt.Image;
import java.awt.image.BufferedImage;
import java.awt.image.DataBufferByte;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Rendering for printing, barcode errors and the rules of the print model.
 */
class RendererTest {

    @BeforeAll
    static void locales() {
        // The locales must exist before any test, since field titles and the host's nutrition
        // table come from the bundle.
        new LocaleUtil(new Locale[] {new Locale("en", "US"), new Locale("es", "AR")}, "Lang");
        LocaleUtil.setCurrentLocaleByIndex(1);
    }

    /** A host's listener: fixed values for every field, and the images it is handed. */
    static class Host implements RendererListener {
        /**
         * Given for every text field; detailItems records each item number the renderer asks for.
         */
        final String value;
        final List<BufferedImage> images = new ArrayList<>();
        final List<boolean[]> flags = new ArrayList<>();
        final List<Integer> detailItems = new ArrayList<>();

        Host(String value) {
            this.value = value;
        }

        public Image imageNeeded(Field field, int detailItemNo) {
            // A 225 by 48 image filled with the graphics' default colour, whatever the field.
            BufferedImage logo = new BufferedImage(225, 48, BufferedImage.TYPE_INT_RGB);
            logo.getGraphics().fillRect(0, 0, 225, 48);
            return logo;
        }

        public String dataNeeded(Field field, int detailItemNo) {
            detailItems.add(detailItemNo);
            return value;
        }

        public String barcodeDataNeeded(Field field, int detailItemNo) {
            return "7790001000019";
        }

        public UCNutInfoItem[] nutInfoTableItemsNeeded() {
            // Table cells come from the bundle object under TABLA_NUT_DATOS; getObject gives null
            // when that key is missing.
            return (UCNutInfoItem[]) LocaleUtil.getObject("TABLA_NUT_DATOS");
        }

        /**
         * Images and flags are added together, so index i of both lists belongs to the same call.
         */
        public void renderDone(BufferedImage img, boolean partial, boolean feedFinal) {
            images.add(img);
            flags.add(new boolean[] {partial, feedFinal});
        }
    }

    static Host render(String xml, int items, boolean partial, boolean feedFinal, String value) {
        Renderer renderer = new Renderer();
        Host host = new Host(value);
        renderer.setRenderedListener(host);
        renderer.renderTemplate(xml, items, partial, feedFinal);
        return host;
    }

    static byte[] pixels(BufferedImage image) {
        // Holds for the TYPE_BYTE_BINARY images the renderer hands back; the bytes are the packed
        // pixels.
        return ((DataBufferByte) image.getRaster().getDataBuffer()).getData();
    }

    @Test
    void eachLabelPageComesBackAsOneBitImageWithTheListenersValues() {
        // the sample's texts carry no font size; give them one so their values show
        String label = TemplateEditor.LABEL_DEMO.replace("<align>",
                "<fontWidth>1</fontWidth><fontHeight>1</fontHeight><align>");
        Host first = render(label, 0, false, true, "1,234");
        Host second = render(label, 0, false, true, "9,876");

        // One image per page of the label sample.
        assertEquals(2, first.images.size());
        for (BufferedImage page : first.images) {
            assertEquals(448, page.getWidth());
            assertEquals(320, page.getHeight());
            assertEquals(BufferedImage.TYPE_BYTE_BINARY, page.getType());
        }
        // The flags come back as passed: not partial, with the final feed.
        assertArrayEquals(new boolean[] {false, true}, first.flags.get(0));
        // Different bytes for two host values show that the listener's text reached the drawing.
        assertNotEquals(new String(pixels(first.images.get(0))), new String(pixels(second.images.get(0))));
    }

    @Test
    void ticketComesBackAsHeaderOneDetailAnItemAndFooter() {
        Host host = render(TemplateEditor.TICKET_DEMO, 3, true, true, "x");

        // Three detail items give five images: the 320-high header, three 32-high detail images
        // and the 320-high footer.
        assertEquals(5, host.images.size());
        int[] heights = {320, 32, 32, 32, 320};
        for (int i = 0; i < 5; i++) {
            assertEquals(448, host.images.get(i).getWidth());
            assertEquals(heights[i], host.images.get(i).getHeight());
        }
        // Only asks that items 0, 1 and 2 were requested, in any order and possibly more than
        // once.
        assertTrue(host.detailItems.containsAll(List.of(0, 1, 2)));
        // The detail image at index 1 is partial and not final; the footer at index 4 carries the
        // final feed.
        assertArrayEquals(new boolean[] {true, false}, host.flags.get(1));
        assertArrayEquals(new boolean[] {false, true}, host.flags.get(4));
    }

    @Test
    void bandsNestedInTheHeaderRenderWithTheirShapes() {
        // Puts a header band holding a rectangle inside the empty label's outer shape, to check
        // that bands nested in a band are drawn.
        String nested = TemplateEditor.EMPTY_LABEL.replace("</UCShape></TemplatePage>",
                "<UCShape type=\"UCBand\"><bandType>Header</bandType><x>0</x><y>0</y><w>448</w><h>100</h>"
                + "<UCShape type=\"UCRect\"><x>10</x><y>10</y><w>40</w><h>30</h><col>-16777216</col>"
                + "<solid>false</solid><border>1</border></UCShape></UCShape></UCShape></TemplatePage>");
        Host host = render(nested, 0, false, true, "x");

        // The pixel read lies inside the rectangle's box, from (10, 10) to (50, 40).
        assertEquals(0, host.images.get(0).getRGB(30, 25) & 0xffffff);
    }

    @Test
    void malformedXmlIsReportedAndNeverReadAsAnEarlierDocument() throws Exception {
        // Cut at 400 characters, the XML is rejected: the renderer hands back no image.
        String truncated = TemplateEditor.LABEL_DEMO.substring(0, 400);
        assertEquals(0, render(truncated, 0, false, true, "x").images.size());

        Template template = new Template(TemplateEditor.LABEL_DEMO);
        assertThrows(IOException.class, () -> template.loadFromXml(truncated));
        // A failed load leaves no pages, and none of the pages the template was built with.
        assertEquals(0, template.getPageCount());
    }

    @Test
    void rejectedBarcodeValueIsReportedAndDrawnWithTheSample() {
        rejectedValueIsReportedAndDrawnWithTheSample(BarcodeType.EAN13, "2050100002044");
        rejectedValueIsReportedAndDrawnWithTheSample(BarcodeType.UPCE, "01234565");
    }

    void rejectedValueIsReportedAndDrawnWithTheSample(int type, String sample) {
        // A value of letters cannot be encoded as either type.
        UCBarcode barcode = new UCBarcode(0, 0, null, "not a number", 0, 0.25, 10, type);
        List<Exception> errors = new ArrayList<>();
        barcode.addErrorListener(new BarcodeErrorListener() {
            public void notifySuccess() {
            }

            public void notifyException(Exception e) {
                errors.add(e);
            }
        });
        barcode.draw(new BufferedImage(448, 320, BufferedImage.TYPE_BYTE_BINARY).createGraphics());

        // Drawing reports one error, swaps in the sample value of the type and still gives the
        // barcode a width.
        assertEquals(1, errors.size());
        assertEquals(sample, barcode.getValue());
        assertTrue(barcode.getWidth() > 0);
    }

    @Test
    void upcEBarcodeIsMadeAsUpcE() {
        UCBarcode upcE = new UCBarcode(0, 0, null, "04252614", 0, 0.25, 10, BarcodeType.UPCE);
        UCBarcode ean13 = new UCBarcode(0, 0, null, "2050100002044", 0, 0.25, 10, BarcodeType.EAN13);
        BufferedImage image = new BufferedImage(448, 320, BufferedImage.TYPE_BYTE_BINARY);
        upcE.draw(image.createGraphics());
        ean13.draw(image.createGraphics());

        // The 8-digit UPC-E value is kept as given and draws narrower than a 13-digit EAN-13.
        assertEquals("04252614", upcE.getValue());
        assertTrue(upcE.getWidth() < ean13.getWidth());
    }

    @Test
    void hitTestCoversTheBoxOfAShapeDraggedUpOrLeft() {
        // Width -40 and height -20 from (100, 100) cover x 60 to 100 and y 80 to 100, bounds
        // included.
        UCShape shape = new UCRect(100, 100, -40, -20, 1, Color.BLACK, true);

        // (100, 100) is a corner, so it is inside; (101, 90) lies right of the box and (70, 79)
        // above it.
        assertTrue(shape.hasXY(70, 90));
        assertTrue(shape.hasXY(100, 100));
        assertFalse(shape.hasXY(101, 90));
        assertFalse(shape.hasXY(70, 79));
    }

    @Test
    void lineDrawnLeftAndDownKeepsItsSegment() {
        // The segment runs from (100, 100) to (60, 120); at x 90 it passes through y 100 + 10 * 20
        // / 40 = 105, which is why (90, 105) turns black and (90, 115) stays white.
        UCLine line = new UCLine(100, 100, -40, 20, 1, Color.BLACK);
        BufferedImage image = new BufferedImage(448, 320, BufferedImage.TYPE_INT_RGB);
        image.getGraphics().fillRect(0, 0, 448, 320);
        line.draw(image.getGraphics());
        // Drawn twice to show that a second draw keeps the segment it turned round.
        line.draw(image.getGraphics());

        assertEquals(0, image.getRGB(90, 105) & 0xffffff);
        assertEquals(0xffffff, image.getRGB(90, 115) & 0xffffff);
        // After drawing, the start is the left end (60, 120) and the width is positive, with the
        // height flipped to -20.
        assertArrayEquals(new int[] {60, 120, 40, -20},
                new int[] {line.getX(), line.getY(), line.getWidth(), line.getHeight()});
    }

    @Test
    void dragMovesTheShapeWithThePointer() {
        UCShape shape = new UCRect(10, 10, 40, 20, 1, Color.BLACK, true);
        // The 40 by 20 box is centred on the pointer: x = 100 - 20 = 80 and y = 200 - 10 = 190.
        shape.drag(100, 200);

        assertTrue(shape.hasXY(100, 200));
        assertEquals(80, shape.getX());
        assertEquals(190, shape.getY());
    }

    @Test
    void bandMovesItsShapesWithIt() {
        UCBand band = new UCBand(UCBand.BandType.HEADER, 0, 0, 448, 320);
        UCShape shape = new UCRect(10, 20, 40, 20, 1, Color.BLACK, true);
        band.addShape(shape);
        band.setX(15);
        band.setY(5);

        // Moving the band from (0, 0) to (15, 5) shifts the shape by the same amounts: (10, 20)
        // becomes (25, 25).
        assertEquals(25, shape.getX());
        assertEquals(25, shape.getY());
    }

    @Test
    void fieldsOfTheSameIdAreEqualAcrossALanguageSwitch() {
        Field spanish = TemplateEditor.getFields().get(4);
        // Switched back to index 1 below, so later tests keep the same bundle.
        LocaleUtil.setCurrentLocaleByIndex(0);
        Field english = TemplateEditor.getFields().get(4);
        LocaleUtil.setCurrentLocaleByIndex(1);

        assertNotEquals(spanish.getTitle(), english.getTitle());
        // Titles differ between languages, yet the fields are equal because the id alone decides
        // equality.
        assertEquals(spanish, english);
        assertEquals(english.getTitle(), english.toString());
        assertNotEquals(spanish, TemplateEditor.getFields().get(5));
    }

    @Test
    void marginsAndImagesSurviveASaveAndReopen() throws Exception {
        Template template = new Template(TemplateEditor.TICKET_DEMO);
        // Every edge gets a different value, so an edge swapped on the way through XML would fail
        // the check.
        template.setMargins(new PrinterMargins(0, 128, 240, 448));
        Template reopened = new Template(template.toXml());

        PrinterMargins margins = reopened.getMargins();
        assertArrayEquals(new int[] {0, 128, 240, 448},
                new int[] {margins.getTop(), margins.getLeft(), margins.getBottom(), margins.getRight()});
        UCImage image = (UCImage) reopened.getPageList()[0].getHeader().getShapeList()[0];
        // The image comes back from the saved XML as the first shape of the header, still 225
        // pixels wide.
        assertEquals(225, ((BufferedImage) image.getImg()).getWidth());
    }
}
