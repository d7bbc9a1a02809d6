/*
 * Supplies the US English texts and default data for a label designer through Java's
 * ResourceBundle lookup. getContents hands back one fixed table of key/value pairs. Most values
 * are display strings for menus, dialogs and device transmission messages. Four values are
 * objects: the data field map, the default nutrition table cells, the template format list and the
 * nutrition title and footnote strings that go with those cells. Static members are built once
 * when the class loads, and the instance table only references them, so every instance shares the
 * same map and arrays. Callers must use getObject and cast for the non-string entries.
 */
import com.fenmeria.print.Field;
import com.fenmeria.print.UCNutInfoItem;

import java.util.Collections;
import java.util.HashMap;
import java.util.ListResourceBundle;
import java.util.Map;

/**
 * For ResourceBundle.getBundle to pick this class, callers pass the base name Lang with a locale
 * of language en and country US. A key missing here is looked up in the parent bundles the library
 * chains behind it.
 */
public class Lang_en_US extends ListResourceBundle {

    /**
     * Static initializers run at class load, so this map exists before any instance builds its
     * table and stores the same map under "FIELDS". Each map key equals the id passed as the first
     * argument of its Field.
     */
    public static Map<Integer, Field> FIELDS = createFieldsMap();

    /**
     * Fills a HashMap keyed by id and returns it wrapped read-only, so put or remove on the result
     * throws UnsupportedOperationException. Because ids 9 and 10 are never added, get(9) and
     * get(10) return null.
     */
    private static Map<Integer, Field> createFieldsMap() {
        // HashMap does not guarantee iteration in insertion or key order, so callers that need ids
        // in ascending order must sort the keys themselves.
        Map<Integer, Field> result = new HashMap<>();
        // Id 0 is the only entry that passes "dummy" as both its second and third arguments and an
        // empty description. Every other entry passes "system" second.
        result.put(0, new Field(0, "dummy", "dummy", ""));
        // From here on, the third argument is a VAR_ name and the fourth is the English
        // description. Lang_es_AR uses the same ids and VAR_ names and differs only in the fourth
        // argument.
        result.put(1, new Field(1, "system", "VAR_NOMBRE", "Product name"));
        result.put(2, new Field(2, "system", "VAR_VENCIMIENTO", "Due date"));
        result.put(3, new Field(3, "system", "VAR_FECHA", "Packing date"));
        result.put(4, new Field(4, "system", "VAR_PESO", "Weight"));
        result.put(5, new Field(5, "system", "VAR_CANTIDAD", "Quantity"));
        result.put(6, new Field(6, "system", "VAR_PLU", "Product number"));
        result.put(7, new Field(7, "system", "VAR_PRECIO_USO", "Price"));
        result.put(8, new Field(8, "system", "VAR_TARA", "Tare"));
        // The ids jump from 8 to 11 here, and neither language defines 9 or 10.
        result.put(11, new Field(11, "system", "VAR_ORIGEN", "Origin"));
        result.put(12, new Field(12, "system", "VAR_PRESERV", "Conservation Facts"));
        result.put(13, new Field(13, "system", "VAR_RECETA", "Ingredients recipe"));
        result.put(14, new Field(14, "system", "VAR_LOTE", "Lot"));
        result.put(15, new Field(15, "system", "VAR_IMPORTE", "Total"));
        result.put(16, new Field(16, "system", "VAR_DESCRIP", "Miscellaneous product data"));
        result.put(17, new Field(17, "system", "VAR_COMERCIO_A", "Business Name"));
        result.put(18, new Field(18, "system", "VAR_COMERCIO_B", "Business address and telephone number"));
        result.put(19, new Field(19, "system", "VAR_HORA", "Hours and minutes"));
        result.put(20, new Field(20, "system", "VAR_TENOR_AGUA", "Percent water"));
        result.put(21, new Field(21, "system", "VAR_DRENADO", "Drained weight"));
        result.put(22, new Field(22, "system", "VAR_LABEL_IMPORTE", "Label total"));
        result.put(23, new Field(23, "system", "VAR_LABEL_PESO", "Label weight"));
        result.put(24, new Field(24, "system", "VAR_LABEL_ENV", "Label packing date"));
        result.put(25, new Field(25, "system", "VAR_LABEL_VENC", "Label due date"));
        result.put(26, new Field(26, "system", "VAR_LABEL_TARA", "Label tare"));
        result.put(27, new Field(27, "system", "VAR_LABEL_PREKG", "Label price per kg"));
        result.put(28, new Field(28, "system", "VAR_LABEL_PREUN", "Label price per unit"));
        // Id 29 is a separate entry from id 4, with its own VAR_PESO_T name, so both can be
        // offered as distinct fields.
        result.put(29, new Field(29, "system", "VAR_PESO_T", "Net weight"));
        result.put(30, new Field(30, "system", "VAR_LABEL_LOTE", "Label lot"));
        result.put(31, new Field(31, "system", "VAR_LABEL_UNIT", "Label units"));
        // The wrapper is created once per class load, so every lookup of "FIELDS" on any instance
        // returns this same read-only view.
        return Collections.unmodifiableMap(result);
    }

    // Default cells of the nutrition facts table
    public static final UCNutInfoItem[] DEFAULT_DATA = {

            new UCNutInfoItem("Serving Size:", 0, 0, 2, true, 2, false, 0),
            new UCNutInfoItem("Amount Per Serving", 1, 0, 2, true, 1, false, 0),
            new UCNutInfoItem("% VD", 1, 2, 2, false, 0, false, 0),
            new UCNutInfoItem("Calories", 2, 0, 0, false, 0, false, 0),
            new UCNutInfoItem("Total Carbohydrate", 3, 0, 0, false, 0, false, 0),
            new UCNutInfoItem("Protein", 4, 0, 0, false, 0, false, 0),
            new UCNutInfoItem("Total Fat", 5, 0, 0, false, 0, false, 0),
            new UCNutInfoItem("Satured Fat", 6, 0, 0, false, 0, false, 0),
            new UCNutInfoItem("Trans Fat", 7, 0, 0, false, 0, false, 0),
            new UCNutInfoItem("Dietary Fiber", 8, 0, 0, false, 0, false, 0),
            new UCNutInfoItem("Sodium", 9, 0, 0, false, 0, false, 0),

            new UCNutInfoItem("0", 2, 1, 1, false, 0, false, 0),
            new UCNutInfoItem("0.0g", 3, 1, 1, false, 0, false, 0),
            new UCNutInfoItem("0.0g", 4, 1, 1, false, 0, false, 0),
            new UCNutInfoItem("0.0g", 5, 1, 1, false, 0, false, 0),
            new UCNutInfoItem("0.0g", 6, 1, 1, false, 0, false, 0),
            new UCNutInfoItem("0.0g", 7, 1, 1, false, 0, false, 0),
            new UCNutInfoItem("0.0g", 8, 1, 1, false, 0, false, 0),
            new UCNutInfoItem("0.0mg", 9, 1, 1, false, 0, false, 0),

            new UCNutInfoItem("0%", 2, 2, 2, false, 0, false, 0),
            new UCNutInfoItem("0%", 3, 2, 2, false, 0, false, 0),
            new UCNutInfoItem("0%", 4, 2, 2, false, 0, false, 0),
            new UCNutInfoItem("0%", 5, 2, 2, false, 0, false, 0),
            new UCNutInfoItem("0%", 6, 2, 2, false, 0, false, 0),
            new UCNutInfoItem("(**)", 7, 2, 2, false, 0, false, 0),
            new UCNutInfoItem("0%", 8, 2, 2, false, 0, false, 0),
            new UCNutInfoItem("0%", 9, 2, 2, false, 0, false, 0)};

    /**
     * This title is stored under TABLA_NUT_TITULO, the cells under TABLA_NUT_DATOS and the
     * footnote under TABLA_NUT_PIE. A table drawn from one bundle therefore gets all three parts
     * in the same language.
     */
    public static final String TITLE = "NUTRITION FACTS";
    /**
     * The leading "(*)" marks the footnote for the daily value column, and "(**)" the note for the
     * row 7 cell.
     */
    public static final String FOOTNOTE = "(*) Percent Daily Values are based on a " +
            "2000 calorie diet.  Your daily values may be higher or " +
            "lower depending on your calorie needs. " +
            "(**) Daily Value not established.";

    /**
     * Six names are handed out as a String[] under LISTA_FORMATOS, so getStringArray can read
     * them. Lang_es_AR lists its six in the same order, so an index picked in one language names
     * the matching entry in the other.
     */
    private static final String FORMATOS[] = {"Selling by Weight", "Selling by Unit",
            "Pre-packaging by Weight", "Pre-packaging by Unit",
            "Selling frozen products", "Selling drained products"};

    /**
     * ListResourceBundle calls this when the bundle is first queried and copies the pairs into its
     * own lookup map. Each row must be a String key and a non-null value, or loading throws
     * NullPointerException or ClassCastException.
     */
    @Override
    public Object[][] getContents() {

        // Returns the instance array itself. Its field initializer has already run during
        // construction, before this method can be called.
        return contents;
    }

    /**
     * Keys must be unique, because a repeated key would silently replace the earlier value when
     * the library builds its lookup. Repeated texts are fine: IMPORTAR and LEER_DESDE_EQUIPO both
     * give "Read". Keys must stay in step with Lang_es_AR; a key that no bundle in the fallback
     * chain defines makes getString throw MissingResourceException. Calling getString on the map
     * or array entries throws ClassCastException.
     */
    private final Object[][] contents = {

            {"TABLA_NUT_DATOS", DEFAULT_DATA},
            {"TABLA_NUT_TITULO", TITLE},
            {"TABLA_NUT_PIE", FOOTNOTE},
            {"FIELDS", FIELDS},
            {"NUEVO", "New"},
            {"ABRIR", "Open"},
            {"GUARDAR", "Save"},
            {"TRANSFERIR_A_EQUIPO", "Send"},
            {"LEER_DESDE_EQUIPO", "Read"},
            {"PROPIEDADES", "Settings"},
            {"FILTRO_ETIQUETA", "Label template (*.sfm)"},
            {"ARCHIVO_EXISTE", "File exists, overwrite?"},
            {"CONFIRMAR", "Confirm"},
            {"IDIOMA", "Language"},
            {"PAGINA", "Page settings"},
            {"CANCELAR", "Cancel"},
            {"MODO", "Mode"},
            {"TICKET", "Ticket"},
            {"ETIQUETA", "Label"},
            {"TAMANO", "Size"},
            {"ANCHO", "Width"},
            {"LARGO", "Length"},
            {"NOMBRE_APLICACION", "Visual Label Designer"},
            {"POSICION", "Coordinates"},
            {"TEXTO", "Text"},
            {"CAMPO_DATOS", "Data field"},
            {"BARCODE", "Barcode"},
            {"IMAGEN", "Image"},
            {"TABLANUT", "Nutrition Facts"},
            {"COLOR", "Color"},
            {"MOSTRAR", "Show"},
            {"ALTO", "Height"},
            {"ALINEAR", "Alingment"},
            {"ESTILO", "Style"},
            {"SI", "Yes"},
            {"NO", "No"},
            {"PRIMARIO", "Primary"},
            {"SECUNDARIO", "Secondary"},
            {"FIJO", "Fixed"},
            {"VALOR", "Value"},
            {"TIPO", "Type"},
            {"ORIENTACION", "Orientation"},
            {"ANCHO_BARRA", "Bar width"},
            {"IMPORTAR", "Read"},
            {"EQUIPO", "Device"},
            {"PUERTO", "Port"},
            {"ACTUALIZAR", "Refresh"},
            {"FORMATO", "Template"},
            {"FORMATO_IMPORTAR", "Template to read"},
            {"LISTA_FORMATOS", FORMATOS},
            {"SELECCIONAR_PUERTOS", "You must select the communication port."},
            {"PUERTO_NO_SELECCIONADO", "Missing port selection"},
            {"TRANSMISION_FALLO", "Data transmission has failed."},
            {"ERROR_REPORTADO", "Error reported is:"},
            {"TRANSMISION_OK", "Successful transmission."},
            {"INFORMACION", "Information"},
            {"ERROR_EN_BALANZA", "Transmission error: an error has occurred in the device."},
            {"ERROR_TRANSMISION", "Device is not responding to read or write requests"},
            {"ERROR_LECTURA", "Read error."},
            {"ERROR_PACKET", "An invalid data packet was received and discarded."},
            {"ENVIAR", "Send"},
            {"ERROR_ESCRITURA_PUERTO", "An error occurred during writing"},
            {"DEMASIADOS_OBJETOS", "Too many objects. You have exceeded the maximum number of objects supported by the format."},
            {"ERROR", "Error"},
    };
}
