/*
 * Provides the Brazilian Portuguese resources of a label editor as a ListResourceBundle whose
 * single key/value table mixes plain UI strings with structured values: an unmodifiable map of
 * Field descriptors keyed by integer id, two UCNutInfoItem arrays used as default nutrition-table
 * contents, the table's title and footnote, and a String array of format names. The static values
 * are built when the class initializes, before any instance exists, so the per-instance contents
 * table always refers to fully built objects. ListResourceBundle reads that table through
 * getContents the first time a key is looked up. String entries can be fetched with getString, the
 * format list with getStringArray, and every other value needs getObject followed by a cast to its
 * real type.
 */
import com.fenmeria.print.Field;
import com.fenmeria.print.UCNutInfoItem;

import java.util.Collections;
import java.util.HashMap;
import java.util.ListResourceBundle;
import java.util.Map;

/**
 * The locale suffix in the class name lets ResourceBundle.getBundle pick this class for base name
 * "Lang" and locale pt_BR. Lookups for keys missing here fall back to a parent bundle, if one
 * exists.
 */
public class Lang_pt_BR extends ListResourceBundle {
	
	/**
	 * Filled once at class initialization by createFieldsMap. The contents row "FIELDS" copies
	 * this reference when a bundle instance is constructed, so the bundle exposes the map object
	 * held here at that moment.
	 */
	private static Map<Integer, Field> FIELDS = createFieldsMap();
	
	/**
	 * Builds a map from field id to Field in which each key equals the Field's first constructor
	 * argument. Ids 9 and 10 are never added, so a get for either returns null, as does any id
	 * above 31. Only the fourth argument of each Field is Portuguese text; the second and third
	 * are identifiers kept exactly as written.
	 */
	private static Map<Integer, Field> createFieldsMap() {
		// A plain HashMap is enough because the map is only filled here, in a fixed order, and is
		// then wrapped read-only.
		Map<Integer, Field> result = new HashMap<Integer, Field>();
		
		// Id 0 is a placeholder whose last argument is an empty string, so a caller showing
		// descriptions gets blank text for it.
		result.put(0, new Field(0, "dummy", "dummy", ""));
		
		// Ids 1 to 8 form one contiguous block; each description is the label for the value that
		// the same id stands for.
		result.put(1, new Field(1, "system", "VAR_NOMBRE", "Descrição do PLU"));
		result.put(2, new Field(2, "system", "VAR_VENCIMIENTO", "Vencimento do PLU"));
		result.put(3, new Field(3, "system", "VAR_FECHA", "Data de embalagem"));
		result.put(4, new Field(4, "system", "VAR_PESO", "Peso em kg"));
		result.put(5, new Field(5, "system", "VAR_CANTIDAD", "Quantidade de unidades"));
		result.put(6, new Field(6, "system", "VAR_PLU", "Código do PLU"));
		result.put(7, new Field(7, "system", "VAR_PRECIO_USO", "Preço por kg ou unidade"));
		result.put(8, new Field(8, "system", "VAR_TARA", "Tara em kg"));
		
		// Numbering resumes at 11 and then runs without gaps up to 31.
		result.put(11, new Field(11, "system", "VAR_ORIGEN", "Origem"));
		result.put(12, new Field(12, "system", "VAR_PRESERV", "Dados de conservação"));
		result.put(13, new Field(13, "system", "VAR_RECETA", "Receita de ingredientes"));
		result.put(14, new Field(14, "system", "VAR_LOTE", "Número do lote"));
		result.put(15, new Field(15, "system", "VAR_IMPORTE", "Importe"));
		result.put(16, new Field(16, "system", "VAR_DESCRIP", "Outros dados PLU"));
		result.put(17, new Field(17, "system", "VAR_COMERCIO_A", "Nome comercial"));
		result.put(18, new Field(18, "system", "VAR_COMERCIO_B", "Endereço comercial e telefone"));
		result.put(19, new Field(19, "system", "VAR_HORA", "Horas e minutos"));
		result.put(20, new Field(20, "system", "VAR_TENOR_AGUA", "Teor de água"));
		result.put(21, new Field(21, "system", "VAR_DRENADO", "Peso drenado em kg"));
		result.put(22, new Field(22, "system", "VAR_LABEL_IMPORTE", "Legenda da importe"));
		result.put(23, new Field(23, "system", "VAR_LABEL_PESO", "Legenda Peso"));
		result.put(24, new Field(24, "system", "VAR_LABEL_ENV", "Legenda data de embalagem"));
		result.put(25, new Field(25, "system", "VAR_LABEL_VENC", "Legenda vencimento"));
		result.put(26, new Field(26, "system", "VAR_LABEL_TARA", "Legenda tara"));
		result.put(27, new Field(27, "system", "VAR_LABEL_PREKG", "Legenda preço por kg"));
		result.put(28, new Field(28, "system", "VAR_LABEL_PREUN", "Legenda preço por unidade"));
		result.put(29, new Field(29, "system", "VAR_PESO_T", "Peso neto em kg"));
		result.put(30, new Field(30, "system", "VAR_LABEL_LOTE", "Legenda lote"));
		result.put(31, new Field(31, "system", "VAR_LABEL_UNIT", "Legenda unidade"));
		
		// The wrapper makes put and remove throw UnsupportedOperationException. Since result is
		// local and never escapes unwrapped, the entries above cannot change after this method
		// returns.
		return Collections.unmodifiableMap(result);
	}
	
	/**
	 * Published under the key "TABLA_NUT_DATOS_OLD". Entries that belong together share the second
	 * constructor number, and the third number separates them: "SODIO", "0.0mg" and "0%" all carry
	 * 11, with third numbers 0, 1 and 2. Only the first two entries have true flags and nonzero
	 * values in the last four arguments. "VD(*)" and the "(**)" entry match the markers explained
	 * in FOOTNOTE.
	 */
	private final static UCNutInfoItem[] DEFAULT_DATA_OLD = {

		new UCNutInfoItem("PORÇÃO:",                         1, 0, 0, true, 2, true, 2),
		new UCNutInfoItem("Quantidade por porção",           2, 0, 0, true, 2, true, 2),

		new UCNutInfoItem("VD(*)",               3, 2, 2, false, 0, false, 0),
		new UCNutInfoItem("VALOR ENERGETICO",    4, 0, 0, false, 0, false, 0),
		new UCNutInfoItem("CARBOIDRATOS TOTAIS", 5, 0, 0, false, 0, false, 0),
		new UCNutInfoItem("PROTEINAS",           6, 0, 0, false, 0, false, 0),
		new UCNutInfoItem("GORDURAS TOTAIS",     7, 0, 0, false, 0, false, 0),
		new UCNutInfoItem("GORDURAS SATURADAS",  8, 0, 0, false, 0, false, 0),
		new UCNutInfoItem("GORDURAS TRANS",      9, 0, 0, false, 0, false, 0),
		new UCNutInfoItem("FIBRA ALIMENTAR",     10, 0, 0, false, 0, false, 0),
		new UCNutInfoItem("SODIO",               11, 0, 0, false, 0, false, 0),
		new UCNutInfoItem("0kcal=0kJ",   4, 1, 1, false, 0, false, 0),
		new UCNutInfoItem("0.0g",        5, 1, 1, false, 0, false, 0),
		new UCNutInfoItem("0.0g",        6, 1, 1, false, 0, false, 0),
		new UCNutInfoItem("0.0g",        7, 1, 1, false, 0, false, 0),
		new UCNutInfoItem("0.0g",        8, 1, 1, false, 0, false, 0),
		new UCNutInfoItem("0.0g",        9, 1, 1, false, 0, false, 0),
		new UCNutInfoItem("0.0g",        10, 1, 1, false, 0, false, 0),
		new UCNutInfoItem("0.0mg",       11, 1, 1, false, 0, false, 0),
		new UCNutInfoItem("0%", 4, 2, 2, false, 0, false, 0),
		new UCNutInfoItem("0%", 5, 2, 2, false, 0, false, 0),
		new UCNutInfoItem("0%", 6, 2, 2, false, 0, false, 0),
		new UCNutInfoItem("0%", 7, 2, 2, false, 0, false, 0),
		new UCNutInfoItem("0%", 8, 2, 2, false, 0, false, 0),
		new UCNutInfoItem("(**)",    9, 2, 2, false, 0, false, 0),
		new UCNutInfoItem("0%", 10, 2, 2, false, 0, false, 0),
		new UCNutInfoItem("0%", 11, 2, 2, false, 0, false, 0)
};

	/**
	 * Published under "TABLA_NUT_DATOS". The second number runs from 1 to 13. Each value from 3 to
	 * 13 has four entries, with third numbers 0 to 3: for 13 these are "SODIO(mg)", "0.0", "0.0"
	 * and "0%". Leading spaces in labels such as " AÇÚCARES TOTAIS(g)" are part of the text, so
	 * they survive into whatever renders the string. The bundle hands out this same array object,
	 * so an element replaced by a caller is seen by every later lookup of the key.
	 */
	private final static UCNutInfoItem[] DEFAULT_DATA = {
		
		new UCNutInfoItem("Porçõnes por Embalagem:",         1, 0, 0, true, 3, true, 2),
		new UCNutInfoItem("PORÇÃO:",                         2, 0, 0, true, 3, true, 2),
		
		new UCNutInfoItem(" ", 3, 0, 0, false, 0, false, 0),
		new UCNutInfoItem("VALOR ENERGETICO(g)", 4, 0, 0, false, 0, false, 0),
		new UCNutInfoItem("CARBOIDRATOS(g)",     5, 0, 0, false, 0, false, 0),
		new UCNutInfoItem(" AÇÚCARES TOTAIS(g)", 6, 0, 0, false, 0, false, 0),
		new UCNutInfoItem("  AÇÚCARES ADICIONADOS(g)", 7, 0, 0, false, 0, false, 0),
		new UCNutInfoItem("PROTEINAS(g)",        8, 0, 0, false, 0, false, 0),
		new UCNutInfoItem("GORDURAS TOTAIS(g)",  9, 0, 0, false, 0, false, 0),
		new UCNutInfoItem(" GORDURAS SATURADAS(g)",  10, 0, 0, false, 0, false, 0),
		new UCNutInfoItem(" GORDURAS TRANS(g)",    11, 0, 0, false, 0, false, 0),
		new UCNutInfoItem("FIBRA ALIMENTAR(g)",  12, 0, 0, false, 0, false, 0),
		new UCNutInfoItem("SODIO(mg)",           13, 0, 0, false, 0, false, 0),
		
		new UCNutInfoItem("100g",        3, 1, 2, false, 0, false, 0),
		new UCNutInfoItem("0.0",         4, 1, 1, false, 0, false, 0),
		new UCNutInfoItem("0.0",         5, 1, 1, false, 0, false, 0),
		new UCNutInfoItem("0.0",         6, 1, 1, false, 0, false, 0),
		new UCNutInfoItem("0.0",         7, 1, 1, false, 0, false, 0),
		new UCNutInfoItem("0.0",         8, 1, 1, false, 0, false, 0),
		new UCNutInfoItem("0.0",         9, 1, 1, false, 0, false, 0),
		new UCNutInfoItem("0.0",         10, 1, 1, false, 0, false, 0),
		new UCNutInfoItem("0.0",         11, 1, 1, false, 0, false, 0),
		new UCNutInfoItem("0.0",         12, 1, 1, false, 0, false, 0),
		new UCNutInfoItem("0.0",        13, 1, 1, false, 0, false, 0),
		
		new UCNutInfoItem("100g",        3, 2, 2, false, 0, false, 0),
		new UCNutInfoItem("0.0",         4, 2, 1, false, 0, false, 0),
		new UCNutInfoItem("0.0",         5, 2, 1, false, 0, false, 0),
		new UCNutInfoItem("0.0",         6, 2, 1, false, 0, false, 0),
		new UCNutInfoItem("0.0",         7, 2, 1, false, 0, false, 0),
		new UCNutInfoItem("0.0",         8, 2, 1, false, 0, false, 0),
		new UCNutInfoItem("0.0",         9, 2, 1, false, 0, false, 0),
		new UCNutInfoItem("0.0",         10, 2, 1, false, 0, false, 0),
		new UCNutInfoItem("0.0",         11, 2, 1, false, 0, false, 0),
		new UCNutInfoItem("0.0",         12, 2, 1, false, 0, false, 0),
		new UCNutInfoItem("0.0",         13, 2, 1, false, 0, false, 0),
		
		new UCNutInfoItem("100g",        3, 3, 2, false, 0, false, 0),
		new UCNutInfoItem("0%",  4, 3, 2, false, 0, false, 0),
		new UCNutInfoItem("0%",  5, 3, 2, false, 0, false, 0),
		new UCNutInfoItem("0%",  6, 3, 2, false, 0, false, 0),
		new UCNutInfoItem("0%",  7, 3, 2, false, 0, false, 0),
		new UCNutInfoItem("0%",  8, 3, 2, false, 0, false, 0),
		new UCNutInfoItem("0%",  9, 3, 2, false, 0, false, 0),
		new UCNutInfoItem("0%", 10, 3, 2, false, 0, false, 0),
		new UCNutInfoItem("0%", 11, 3, 2, false, 0, false, 0),
		new UCNutInfoItem("0%", 12, 3, 2, false, 0, false, 0),
		new UCNutInfoItem("0%", 13, 3, 2, false, 0, false, 0)
	};  
	
	/**
	 * Returned for the key "TABLA_NUT_TITULO" and printed as the heading of the nutrition table.
	 */
	private final static String TITLE = "INFORMAÇÃO NUTRICIONAL";
	/**
	 * Returned for the key "TABLA_NUT_PIE". It explains the "(*)" and "(**)" markers used in the
	 * table entries, and it is one long string with no line breaks, so any wrapping is left to the
	 * caller.
	 */
	private final static String FOOTNOTE = "(*) % Valores Diários com base em uma dieta de 2000 kcal ou 8400 kJ. Seus valores diários puedem ser maiores ou menores dependendo de suas necessidades energéticas.(**) VD não definidos.";
	

	/**
	 * Returned for the key "LISTA_FORMATOS" as a String[], so getStringArray works on it. A caller
	 * that selects by index gets the six names in exactly the order written here, from index 0 to
	 * 5.
	 */
	private final static String[] FORMATOS = {
		"Venda direta por peso",
		"Venta directa por unidade",
		"Pré-empacotamento por peso",
		"Pré-empacotamento por unidade",
		"Produtos glaciados",
		"Produtos drenados"
	};
	
	/**
	 * ListResourceBundle calls this when it first needs a key and builds its lookup table from the
	 * returned rows. A null key or a null value in any row would make that load fail with a
	 * NullPointerException.
	 */
	@Override
	public Object[][] getContents() {
		// Returns the instance's own array rather than a copy; each row is a two-element pair of
		// key and value.
		return contents;
	}
	
	/**
	 * Instance field, initialized after every static above, so FIELDS, DEFAULT_DATA,
	 * DEFAULT_DATA_OLD, TITLE, FOOTNOTE and FORMATOS are all non-null here. Each row is a key
	 * followed by its value. The keys are identifiers that callers ask for, and only the values
	 * are meant to be translated. Most values are strings, but the nutrition arrays, the field map
	 * and the format list are objects that callers must fetch with getObject or getStringArray.
	 * The rows with the "UI_" prefix follow the existing FileChooser comment and hold text for the
	 * file dialog, such as its button captions and titles.
	 */
	private final Object[][] contents = {
			
			{ "BUILD",			"4.0.4"},
										
			{ "TABLA_NUT_DATOS",	DEFAULT_DATA},
			{ "TABLA_NUT_DATOS_OLD",	DEFAULT_DATA_OLD},
			
			{ "TABLA_NUT_TITULO",	TITLE},
			{ "TABLA_NUT_PIE",	FOOTNOTE},
			{ "FIELDS",	FIELDS},
			
			{ "NUEVO",				"Novo" },
            { "ABRIR",				"Abrir" },
            { "GUARDAR",			"Salvar" },
            { "TRANSFERIR_A_EQUIPO",	"Transferir para o equipamento" },
            { "LEER_DESDE_EQUIPO",		"Ler etiqueta do equipamento" },
            { "PROPIEDADES",		"Configurações" },
            
            { "NUEVO_TOOL_TIP",				"Nova etiqueta em branco" },
            { "ABRIR_TOOL_TIP",				"Abre uma etiqueta previamente armazenada" },
            { "GUARDAR_TOOL_TIP",			"Salva as alterações no arquivo de etiqueta" },
            { "TRANSFERIR_A_EQUIPO_TOOL_TIP",	"Envia a etiqueta editada para o equipamento" },
            { "LEER_DESDE_EQUIPO_TOOL_TIP",		"Lê a etiqueta corrente do equipamento" },
            { "PROPIEDADES_TOOL_TIP",		"Configurações do editor de etiquetas" },
            
            { "FILTRO_ETIQUETA",			"Etiqueta configurável (*.sfm)" },
            { "ARCHIVO_EXISTE",				"O arquivo existe. Quer substituir?" },
            { "CONFIRMAR",				"Confirme" },
			
			{ "PAGINA",				"Página" },
			{ "IDIOMA",				"Idioma" },
			{ "CANCELAR",			"Cancelar" },	
			{ "MODO",				"Modo" },

			{ "TICKET",				"Ticket" },				
			{ "ETIQUETA",			"Etiqueta" },
            { "TAMANO",				"Tamanho" },
            { "ANCHO",				"Largura da etiqueta" },
            { "LARGO",				"Largo" },
            
            { "NOMBRE_APLICACION",	"Editor de Etiquetas" },
            { "POSICION",			"Posição" },
            { "INFO_NORMA_TN",	"Importante: é apenas uma referência gráfica." },
            { "TEXTO",				"Texto" },
            { "CAMPO_DATOS",		"Campo de dados" },
            { "BARCODE",			"Código de barras" },
            { "IMAGEN",				"Imagem" },
            { "TABLANUT",			"Tabela Nutricional" },
            { "COLOR",				"Cor" },
            { "MOSTRAR",			"Mostrar" },
            { "ALTO",				"Altura" },
            { "ALINEAR",			"Alinhar" },
            { "ESTILO",				"Estilo" },
            { "SI",			"Sim" },
            { "NO",			"Não" },
            { "PRIMARIO",			"Primário" },
            { "SECUNDARIO",			"Secundário" },
            { "FIJO",			"Fixado" },
            { "VALOR",			"Valor" },
            { "TIPO",			"Tipo" },
            { "ORIENTACION",	"Orientação" },
            { "ANCHO_BARRA",	"Largura da barra" },


			{ "IMPORTAR",			"Importar" },
			{ "EQUIPO",				"Equipamento" },
			{ "PUERTO",				"Porta" },
			{ "ACTUALIZAR",			"Atualizar" },
			{ "FORMATO",			"Formato" },
			{ "FORMATO_IMPORTAR",	"Formato a importar" },
			{ "LISTA_FORMATOS",		FORMATOS },
			{ "SELECCIONAR_PUERTOS",	"Você deve selecionar a porta de comunicação à qual o equipamento está conectado." },
			{ "PUERTO_NO_SELECCIONADO",	"Porta não selecionada" },
			{ "TRANSMISION_FALLO",	 	"A transmissão de dados falhou." },
			{ "ERROR_REPORTADO",		"Bug Relatado" },
			{ "TRANSMISION_OK",			"Transmissão bem sucedida." },
			{ "INFORMACION",			"Informação" },
			{ "ERROR_EN_BALANZA",		"Erro de transmissão: ocorreu um erro no equipamento." },
			{ "ERROR_TRANSMISION",		"Erro de transmissão: o equipamento não responde." },
			{ "ERROR_LECTURA",			"Erro de leitura." },
			{ "ERROR_PACKET",			"Um pacote de dados inválido foi recebido." },
			{ "ENVIAR",					"Mandar" },
			{ "ERROR_ESCRITURA_PUERTO",		"Erro de gravação de porta" },
			{ "DEMASIADOS_OBJETOS",			"Demasiados objetos. Se ha superado la cantidad máxima de objetos soportados por la balanza" },
			{ "ERROR",						"Error" },
            { "SELECCION_TOOL_TIP",			"Seleciona um objeto" },
			{ "ELIMINAR_TOOL_TIP",			"Apaga um objeto selecionado" },
			{ "RECTANGULO_TOOL_TIP",		"Cria um retângulo" },
			{ "TEXTO_TOOL_TIP",				"Insere um texto ou variável na etiqueta" },
			{ "INFO_NUTRI_TOOL_TIP",		"Cria um quadro de informações nutricionais" },
			{ "BARCODE_TOOL_TIP",			"Insere um código de barras" },
			{ "ALTO_EN_TOOL_TIP",			"Cria um quadro dos indicadores dos excessos nutricionais" },
			{ "ZONA_NO_IMPRIMIBLE",			"Zona nao imprimivel" },
			
			
            
            // Strings from FileChooser UI
			{ "UI_acceptAllFileFilterText",	"Todos os arquivos" },
			{ "UI_byDateText",	"Por Data" },
			{ "UI_byNameText",	"Por nome" },
			{ "UI_cancelButtonMnemonic",	"Cancelar" },
			{ "UI_cancelButtonText",	"Cancelar" },
			{ "UI_chooseButtonText",	"Selecionar" },
			{ "UI_createButtonText",	"Criar" },
			{ "UI_desktopName",	"Desktop" },
			{ "UI_directoryDescriptionText",	"Descrição" },
			{ "UI_directoryOpenButtonMnemonic",	"Abrir" },
			{ "UI_directoryOpenButtonText",	"Abrir" },
			{ "UI_fileDescriptionText",	"Descrição" },
			{ "UI_fileNameLabelMnemonic",	"Nome do arquivo" },
			{ "UI_fileNameLabelText",	"Nome do arquivo" },
			{ "UI_fileSizeGigaBytes",	"GB" },
			{ "UI_fileSizeKiloBytes",	"KB" },
			{ "UI_fileSizeMegaBytes",	"MB" },
			{ "UI_filesOfTypeLabelMnemonic",	"Tipo de arquivo" },
			{ "UI_filesOfTypeLabelText",	"Tipo de arquivo" },
			{ "UI_helpButtonMnemonic",	"Ajuda" },
			{ "UI_helpButtonText",	"Ajuda" },
			{ "UI_lookInLabelMnemonic",	"Examinar" },
			{ "UI_lookInLabelText",	"Examinar" },
			{ "UI_saveInLabelText",	"Salvar em" },
			{ "UI_mac.newFolder",	"Nova Pasta" },
			{ "UI_mac.newFolder.subsequent",	"Nova Pasta" },
			{ "UI_newFolderAccessibleName",	"Exibir nova pasta" },
			{ "UI_newFolderButtonText",	"Nova Pasta" },
			{ "UI_newFolderErrorSeparator",	";" },
			{ "UI_newFolderErrorText",	"Erro ao criar nova pasta" },
			{ "UI_newFolderExistsErrorText",	"Pasta já existe" },
			{ "UI_newFolderPromptText",	"Novo nome da pasta" },
			{ "UI_newFolderTitleText",	"Nova Pasta" },
			{ "UI_openButtonMnemonic",	"Abrir" },
			{ "UI_openButtonText",	"Abrir" },
			{ "UI_openDialogTitleText",	"Abrir arquivo" },
			{ "UI_openTitleText",	"Abrir arquivo" },
			{ "UI_readOnly",	"Somente leitura" },
			{ "UI_saveButtonMnemonic",	"Salvar" },
			{ "UI_saveButtonText",	"Salvar" },
			{ "UI_saveDialogFileNameLabelText",	"Nome do arquivo" },
			{ "UI_saveDialogTitleText",	"Salvar arquivo" },
			{ "UI_saveTitleText",	"Salvar arquivo" },
			{ "UI_untitledFileName",	"Arquivo sem título" },
			{ "UI_untitledFolderName",	"Pasta sem título" },
			{ "UI_updateButtonMnemonic",	"Atualizar" },
			{ "UI_updateButtonText",	"Atualizar" },
			{ "UI_useSystemExtensionHiding",	"Ocultar extensões do sistema" },
			{ "UI_usesSingleFilePane",	"Painel Simples" },
    };
}
