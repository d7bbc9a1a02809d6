/*
 * Supplies the Argentine Spanish texts and default data for the same keys that Lang_en_US defines,
 * through Java's ResourceBundle lookup. getContents returns a fixed table of pairs whose values
 * are mostly display strings, plus the data field map, the nutrition table cells, title and
 * footnote, and the template format list. All those objects are static and built at class load, so
 * every instance of the bundle shares them. Callers retrieve the non-string entries with getObject
 * and a cast.
 */
import com.fenmeria.print.Field;
import com.fenmeria.print.UCNutInfoItem;

import java.util.Collections;
import java.util.HashMap;
import java.util.ListResourceBundle;
import java.util.Map;

/**
 * ResourceBundle.getBundle selects this class for base name Lang with language es and country AR.
 * Keys absent here are looked up in the parent bundles it chains behind.
 */
public class Lang_es_AR extends ListResourceBundle {

    /**
     * Unlike the English bundle, this field is private, so other code can reach the map only
     * through the bundle's "FIELDS" key. It is built at class load, before any instance exists.
     */
    private static Map<Integer, Field> FIELDS = createFieldsMap();

    /**
     * Builds the same ids and VAR_ names as the English bundle with Spanish descriptions and wraps
     * them read-only, so any put or remove throws UnsupportedOperationException.
     */
    private static Map<Integer, Field> createFieldsMap() {
        // Iteration order of this HashMap is not guaranteed to follow insertion or key order.
        Map<Integer, Field> result = new HashMap<>();
        // Id 0 is the only entry without "system" as its second argument, and its description is
        // empty.
        result.put(0, new Field(0, "dummy", "dummy", ""));
        result.put(1, new Field(1, "system", "VAR_NOMBRE", "Nombre del PLU"));
        result.put(2, new Field(2, "system", "VAR_VENCIMIENTO", "Vencimiento del PLU"));
        result.put(3, new Field(3, "system", "VAR_FECHA", "Fecha de envasado"));
        // Several Spanish descriptions name the unit, such as kg for ids 4, 8, 21 and 29. The
        // English texts for the same ids do not.
        result.put(4, new Field(4, "system", "VAR_PESO", "Peso en kg"));
        result.put(5, new Field(5, "system", "VAR_CANTIDAD", "Cantidad de unidades"));
        result.put(6, new Field(6, "system", "VAR_PLU", "Código de PLU"));
        result.put(7, new Field(7, "system", "VAR_PRECIO_USO", "Precio por kg o unidad"));
        result.put(8, new Field(8, "system", "VAR_TARA", "Tara en kg"));
        // No entries exist for ids 9 and 10, so get returns null for them in this language as
        // well.
        result.put(11, new Field(11, "system", "VAR_ORIGEN", "Origen"));
        result.put(12, new Field(12, "system", "VAR_PRESERV", "Datos de conservación"));
        result.put(13, new Field(13, "system", "VAR_RECETA", "Receta de ingredientes"));
        result.put(14, new Field(14, "system", "VAR_LOTE", "Número de lote"));
        // Id 15 has a matching VAR_LABEL_IMPORTE entry at id 22. Both names must stay distinct,
        // because each id keeps its own VAR_ name.
        result.put(15, new Field(15, "system", "VAR_IMPORTE", "Importe"));
        result.put(16, new Field(16, "system", "VAR_DESCRIP", "Otros datos del PLU"));
        result.put(17, new Field(17, "system", "VAR_COMERCIO_A", "Nombre del comercio"));
        result.put(18, new Field(18, "system", "VAR_COMERCIO_B", "Dirección y teléfono del comercio"));
        result.put(19, new Field(19, "system", "VAR_HORA", "Horas y minutos"));
        result.put(20, new Field(20, "system", "VAR_TENOR_AGUA", "Porcentaje de agua"));
        result.put(21, new Field(21, "system", "VAR_DRENADO", "Peso drenado en kg"));
        result.put(22, new Field(22, "system", "VAR_LABEL_IMPORTE", "Leyenda de importe"));
        result.put(23, new Field(23, "system", "VAR_LABEL_PESO", "Leyenda Peso"));
        result.put(24, new Field(24, "system", "VAR_LABEL_ENV", "Leyenda fecha envasado"));
        result.put(25, new Field(25, "system", "VAR_LABEL_VENC", "Leyenda vencimiento"));
        result.put(26, new Field(26, "system", "VAR_LABEL_TARA", "Leyenda tara"));
        result.put(27, new Field(27, "system", "VAR_LABEL_PREKG", "Leyenda precio por kg"));
        result.put(28, new Field(28, "system", "VAR_LABEL_PREUN", "Leyenda precio por unidad"));
        result.put(29, new Field(29, "system", "VAR_PESO_T", "Peso neto en kg"));
        result.put(30, new Field(30, "system", "VAR_LABEL_LOTE", "Leyenda lote"));
        result.put(31, new Field(31, "system", "VAR_LABEL_UNIT", "Leyenda unidades"));
        // The read-only view is made once per class load and is shared by every instance through
        // the "FIELDS" key.
        return Collections.unmodifiableMap(result);
    }
    // Default cells of the nutrition facts table
    private static final UCNutInfoItem[] DEFAULT_DATA = {

            new UCNutInfoItem("PORCION:", 0, 0, 2, true, 2, false, 0),
            new UCNutInfoItem("Cantidad por porcion", 1, 0, 2, true, 1, false, 0),
            new UCNutInfoItem("VD(*)", 1, 2, 2, false, 0, false, 0),
            new UCNutInfoItem("VALOR ENERGETICO", 2, 0, 0, false, 0, false, 0),

            new UCNutInfoItem("CARBOHIDRATOS", 3, 0, 0, false, 0, false, 0),
            new UCNutInfoItem("PROTEINAS", 4, 0, 0, false, 0, false, 0),
            new UCNutInfoItem("GRASAS TOTALES", 5, 0, 0, false, 0, false, 0),
            new UCNutInfoItem("GRASAS SATURADAS", 6, 0, 0, false, 0, false, 0),
            new UCNutInfoItem("GRASAS TRANS", 7, 0, 0, false, 0, false, 0),
            new UCNutInfoItem("FIBRA ALIMENTARIA", 8, 0, 0, false, 0, false, 0),
            new UCNutInfoItem("SODIO", 9, 0, 0, false, 0, false, 0),
            new UCNutInfoItem("0kcal=0kJ", 2, 1, 1, false, 0, false, 0),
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
            new UCNutInfoItem("0%", 9, 2, 2, false, 0, false, 0)
    };

    /**
     * Stored under TABLA_NUT_TITULO beside the cells under TABLA_NUT_DATOS and the footnote under
     * TABLA_NUT_PIE, so one bundle supplies the whole table in Spanish.
     */
    private static final String TITLE = "INFORMACION NUTRICIONAL";
    /**
     * The "(*)" marker matches the "VD(*)" header cell, and "(**)" matches the "(**)" cell in the
     * GRASAS TRANS row. The energy reference is given in both kcal and kJ, in line with the
     * "0kcal=0kJ" placeholder cell.
     */
    private static final String FOOTNOTE = "(*) % Valores Diarios con base a una dieta de 2000 kcal u 8400 kJ. " +
            "Sus valores diarios pueden ser mayores o menores dependiendo de sus necesidades energeticas. " +
            "(**) VD no establecido.";

    /**
     * Exposed as a String[] under LISTA_FORMATOS in the same six-entry order as the English list.
     * Keeping the order aligned means an index picked in one language names the same entry in the
     * other.
     */
    private static final String FORMATOS[] = {"Venta directa pesables", "Venta directa unitarios",
            "Pre-empaque de pesables", "Pre-empaque de unitarios",
            "Productos congelados", "Productos escurridos"};

    /**
     * ListResourceBundle calls this on first use and loads the pairs into its own map. A null key
     * or value, or a non-String key, makes that load throw.
     */
    @Override
    public Object[][] getContents() {

        // Returns the instance array filled by its field initializer during construction. The
        // statics it references were set at class load, before that.
        return contents;
    }

    /**
     * Every key here matches one in Lang_en_US, so both languages answer the same lookups.
     * Repeated keys would silently overwrite earlier ones in the library's lookup map. ENVIAR and
     * TRANSFERIR_A_EQUIPO are separate keys with different Spanish texts, although both read
     * "Send" in English.
     */
    private final Object[][] contents = {

            {"TABLA_NUT_DATOS", DEFAULT_DATA},
            {"TABLA_NUT_TITULO", TITLE},
            {"TABLA_NUT_PIE", FOOTNOTE},
            {"FIELDS", FIELDS},
            {"NUEVO", "Nuevo"},
            {"ABRIR", "Abrir"},
            {"GUARDAR", "Guardar"},
            {"TRANSFERIR_A_EQUIPO", "Transferir a equipo"},
            {"LEER_DESDE_EQUIPO", "Leer desde equipo"},
            {"PROPIEDADES", "Propiedades"},
            {"FILTRO_ETIQUETA", "Etiqueta configurable (*.sfm)"},
            {"ARCHIVO_EXISTE", "El archivo existe. ¿Desea reemplazarlo?"},
            {"CONFIRMAR", "Confirmar"},
            {"PAGINA", "Página"},
            {"IDIOMA", "Idioma"},
            {"CANCELAR", "Cancelar"},
            {"MODO", "Modo"},
            {"TICKET", "Ticket"},
            {"ETIQUETA", "Etiqueta"},
            {"TAMANO", "Tamaño"},
            {"ANCHO", "Ancho del papel"},
            {"LARGO", "Largo"},
            {"NOMBRE_APLICACION", "Editor de Etiquetas"},
            {"POSICION", "Posición"},
            {"TEXTO", "Texto"},
            {"CAMPO_DATOS", "Campo de datos"},
            {"BARCODE", "Código de barras"},
            {"IMAGEN", "Imagen"},
            {"TABLANUT", "Tabla Nutricional"},
            {"COLOR", "Color"},
            {"MOSTRAR", "Mostrar"},
            {"ALTO", "Altura"},
            {"ALINEAR", "Alinear"},
            {"ESTILO", "Estilo"},
            {"SI", "Si"},
            {"NO", "No"},
            {"PRIMARIO", "Primario"},
            {"SECUNDARIO", "Secundario"},
            {"FIJO", "Fijo"},
            {"VALOR", "Valor"},
            {"TIPO", "Tipo"},
            {"ORIENTACION", "Orientación"},
            {"ANCHO_BARRA", "Ancho de barra"},
            {"IMPORTAR", "Importar"},
            {"EQUIPO", "Equipo"},
            {"PUERTO", "Puerto"},
            {"ACTUALIZAR", "Actualizar"},
            {"FORMATO", "Formato"},
            {"FORMATO_IMPORTAR", "Formato a importar"},
            {"LISTA_FORMATOS", FORMATOS},
            {"SELECCIONAR_PUERTOS", "Debe seleccionar el puerto de comunicación al cuál se encuentra conectado el equipo."},
            {"PUERTO_NO_SELECCIONADO", "Puerto no seleccionado"},
            {"TRANSMISION_FALLO", "La transmisión de datos ha fallado."},
            {"ERROR_REPORTADO", "Error reportado"},
            {"TRANSMISION_OK", "Transmisión exitosa."},
            {"INFORMACION", "Información"},
            {"ERROR_EN_BALANZA", "Error de transmisión: se ha producido un error en la balanza."},
            {"ERROR_TRANSMISION", "Error de transmisión: el equipo no responde."},
            {"ERROR_LECTURA", "Error de lectura."},
            {"ERROR_PACKET", "Se recibió un paquete de datos no válido."},
            {"ENVIAR", "Enviar"},
            {"ERROR_ESCRITURA_PUERTO", "Error de escritura en el puerto"},
            {"DEMASIADOS_OBJETOS", "Demasiados objetos. Se ha superado la cantidad máxima de objetos soportados por la balanza"},
            {"ERROR", "Error"},
    };
}
