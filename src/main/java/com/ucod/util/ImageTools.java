package com.ucod.util;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Base64;

import javax.imageio.ImageIO;

/**
 * Images kept in templates as Base64 text of their PNG bytes.
 */
public class ImageTools {

    public static String encodeImage(BufferedImage image) throws IOException {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // ImageIO.write returns false when no writer fits the image; that case becomes an error
        // rather than empty text.
        if (!ImageIO.write(image, "png", png)) {
            throw new IOException("No PNG writer for the image");
        }
        return Base64.getEncoder().encodeToString(png.toByteArray());
    }

    /**
     * The image back from its Base64 text, padded or not; null for no text.
     */
    public static BufferedImage decodeImage(String text) throws IOException {
        if (text == null) {
            return null;
        }
        BufferedImage image;
        try {
            // trim removes whitespace around the text only. The basic decoder still rejects line
            // breaks inside it.
            image = ImageIO.read(new ByteArrayInputStream(Base64.getDecoder().decode(text.trim())));
        } catch (IllegalArgumentException e) {
            throw new IOException(e);
        }
        // ImageIO.read returns null when no reader recognises the bytes.
        if (image == null) {
            throw new IOException("Not an image");
        }
        return image;
    }
}
