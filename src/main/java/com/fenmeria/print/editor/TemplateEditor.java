/*
 * Runs a Swing editor window for print templates, labels and tickets, that are drawn on a
 * DrawingArea, along with a static startup path that fills the shared data the editor and its
 * dialogs read. main reads a device list file, a user settings file and locale-dependent field and
 * nutrition-table definitions into static fields, then opens the frame on a blank label. The frame
 * passes tool-button commands to the DrawingArea as operation strings. Its toolbar buttons load,
 * save, send, read and resize the template that the DrawingArea holds. Errors reported by the
 * DrawingArea show briefly in a status label, and a locale change relabels the buttons, reloads
 * the definitions and stores the chosen language index.
 */
package com.fenmeria.print.editor;

import com.fenmeria.print.BarcodeErrorListener;
import com.fenmeria.print.DrawListener;
import com.fenmeria.print.DrawingArea;
import com.fenmeria.print.DrawingSelectionEvent;
import com.fenmeria.print.Field;
import com.fenmeria.print.PrinterMargins;
import com.fenmeria.print.Template;
import com.fenmeria.print.UCNutInfoItem;
import com.fenmeria.print.UCShape;
import com.ucod.lang.LocaleChangeListener;
import com.ucod.lang.LocaleUtil;
import com.ucod.swingplus.ModalResult;
import com.ucod.util.PropFile;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.image.RenderedImage;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.imageio.ImageIO;
import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.SwingConstants;
import javax.swing.Timer;
import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;
import javax.swing.filechooser.FileNameExtensionFilter;
import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

/**
 * Plays four listener roles for itself, and the constructor registers each one: button commands
 * through actionPerformed, barcode errors and draw events from the DrawingArea, and locale changes
 * from LocaleUtil.
 */
public class TemplateEditor 
                        extends JFrame 
                        implements ActionListener,
                                    BarcodeErrorListener, 
                                    DrawListener,
                                    LocaleChangeListener
{
    /**
     * Sample label in the XML form that Template.loadFromXml takes, with left and right margins of
     * 24 and pageLen 320. The first TemplatePage has a 448 x 336 header band holding texts, two
     * lines, a barcode and a solid rectangle. The second has a header holding a single nutrition
     * table. Both pages end with zero-size Detail and Footer bands placed at y 336, just below the
     * header.
     */
    public static final String LABEL_DEMO = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>"
                        + "<template>"
                        + "<ttype>label</ttype>"
                        + "<marginTop>0</marginTop>"
                        + "<marginBottom>0</marginBottom>"
                        + "<marginLeft>24</marginLeft>"
                        + "<marginRight>24</marginRight>"
                        + "<pageLen>320</pageLen>"
                        + "<TemplatePage>"
                          + "<UCShape type=\"UCBand\">"
                            + "<bandType>Header</bandType>"
                            + "<x>0</x>"
                            + "<y>0</y>"
                            + "<w>448</w>"
                            + "<h>336</h>"
                            + "<UCShape type=\"UCText\">"
                              + "<x>3</x>"
                              + "<y>4</y>"
                              + "<w>433</w>"
                              + "<h>36</h>"
                              + "<text>PEITO DE FRANGO</text>"
                              + "<font>Lucida Sans</font>"
                              + "<style>1</style>"
                              + "<size>32</size>"
                              + "<align>2</align>"
                              + "<field>13</field>"
                              + "<col>-16777216</col>"
                            + "</UCShape>"
                            + "<UCShape type=\"UCLine\">"
                              + "<x>5</x>"
                              + "<y>44</y>"
                              + "<w>427</w>"
                              + "<h>0</h>"
                              + "<col>-16777216</col>"
                              + "<border>3</border>"
                            + "</UCShape>"
                            + "<UCShape type=\"UCBarcode\">"
                              + "<x>4</x>"
                              + "<y>232</y>"
                              + "<value>2050100002044</value>"
                              + "<ori>0</ori>"
                              + "<mw>0.25</mw>"
                              + "<bh>10</bh>"
                              + "<bc>11</bc>"
                              + "<field>1</field>"
                            + "</UCShape>"
                            + "<UCShape type=\"UCText\">"
                              + "<x>5</x>"
                              + "<y>49</y>"
                              + "<w>423</w>"
                              + "<h>38</h>"
                              + "<text>CORTES RESFRIADOS DE FRANGO ROTULO REGISTRADO NO SISP SOB O NUMERO 003/0000</text>"
                              + "<font>Lucida Sans</font>"
                              + "<style>0</style>"
                              + "<size>16</size>"
                              + "<align>2</align>"
                              + "<field>14</field>"
                              + "<col>-16777216</col>"
                            + "</UCShape>"
                            + "<UCShape type=\"UCLine\">"
                              + "<x>5</x>"
                              + "<y>91</y>"
                              + "<w>427</w>"
                              + "<h>0</h>"
                              + "<col>-16777216</col>"
                              + "<border>3</border>"
                            + "</UCShape>"
                            + "<UCShape type=\"UCText\">"
                              + "<x>11</x>"
                              + "<y>103</y>"
                              + "<w>186</w>"
                              + "<h>15</h>"
                              + "<text>FECHA DE EMBALAJE</text>"
                              + "<font>Lucida Sans</font>"
                              + "<style>0</style>"
                              + "<size>16</size>"
                              + "<align>2</align>"
                              + "<field>0</field>"
                              + "<col>-16777216</col>"
                            + "</UCShape>"
                            + "<UCShape type=\"UCText\">"
                              + "<x>9</x>"
                              + "<y>167</y>"
                              + "<w>199</w>"
                              + "<h>17</h>"
                              + "<text>FECHA DE VENCIMIENTO</text>"
                              + "<font>Lucida Sans</font>"
                              + "<style>0</style>"
                              + "<size>16</size>"
                              + "<align>2</align>"
                              + "<field>0</field>"
                              + "<col>-16777216</col>"
                            + "</UCShape>"
                            + "<UCShape type=\"UCText\">"
                              + "<x>33</x>"
                              + "<y>124</y>"
                              + "<w>144</w>"
                              + "<h>19</h>"
                              + "<text>23-04-2014</text>"
                              + "<font>Lucida Sans</font>"
                              + "<style>1</style>"
                              + "<size>20</size>"
                              + "<align>2</align>"
                              + "<field>1</field>"
                              + "<col>-16777216</col>"
                            + "</UCShape>"
                            + "<UCShape type=\"UCText\">"
                              + "<x>30</x>"
                              + "<y>189</y>"
                              + "<w>149</w>"
                              + "<h>22</h>"
                              + "<text>25-04-2014</text>"
                              + "<font>Lucida Sans</font>"
                              + "<style>1</style>"
                              + "<size>20</size>"
                              + "<align>2</align>"
                              + "<field>18</field>"
                              + "<col>-16777216</col>"
                            + "</UCShape>"
                            + "<UCShape type=\"UCText\">"
                              + "<x>221</x>"
                              + "<y>101</y>"
                              + "<w>68</w>"
                              + "<h>22</h>"
                              + "<text>TARA:</text>"
                              + "<font>Lucida Sans</font>"
                              + "<style>1</style>"
                              + "<size>20</size>"
                              + "<align>2</align>"
                              + "<field>18</field>"
                              + "<col>-16777216</col>"
                            + "</UCShape>"
                            + "<UCShape type=\"UCText\">"
                              + "<x>239</x>"
                              + "<y>277</y>"
                              + "<w>181</w>"
                              + "<h>60</h>"
                              + "<text>21,88</text>"
                              + "<font>Lucida Sans</font>"
                              + "<style>1</style>"
                              + "<size>50</size>"
                              + "<align>2</align>"
                              + "<field>18</field>"
                              + "<col>-16777216</col>"
                            + "</UCShape>"
                            + "<UCShape type=\"UCRect\">"
                              + "<x>230</x>"
                              + "<y>238</y>"
                              + "<w>195</w>"
                              + "<h>32</h>"
                              + "<col>-16777216</col>"
                              + "<solid>true</solid>"
                              + "<rw>0</rw>"
                              + "<rh>0</rh>"
                              + "<border>2</border>"
                            + "</UCShape>"
                            + "<UCShape type=\"UCText\">"
                              + "<x>233</x>"
                              + "<y>242</y>"
                              + "<w>188</w>"
                              + "<h>24</h>"
                              + "<text>TOTAL $</text>"
                              + "<font>Lucida Sans</font>"
                              + "<style>1</style>"
                              + "<size>20</size>"
                              + "<align>2</align>"
                              + "<field>18</field>"
                              + "<col>-16777216</col>"
                            + "</UCShape>"
                            + "<UCShape type=\"UCText\">"
                              + "<x>224</x>"
                              + "<y>144</y>"
                              + "<w>59</w>"
                              + "<h>22</h>"
                              + "<text>PESO:</text>"
                              + "<font>Lucida Sans</font>"
                              + "<style>1</style>"
                              + "<size>20</size>"
                              + "<align>0</align>"
                              + "<field>18</field>"
                              + "<col>-16777216</col>"
                            + "</UCShape>"
                            + "<UCShape type=\"UCText\">"
                              + "<x>224</x>"
                              + "<y>182</y>"
                              + "<w>86</w>"
                              + "<h>45</h>"
                              + "<text>PRECIO/kg</text>"
                              + "<font>Lucida Sans</font>"
                              + "<style>1</style>"
                              + "<size>20</size>"
                              + "<align>2</align>"
                              + "<field>18</field>"
                              + "<col>-16777216</col>"
                            + "</UCShape>"
                            + "<UCShape type=\"UCText\">"
                              + "<x>307</x>"
                              + "<y>102</y>"
                              + "<w>78</w>"
                              + "<h>22</h>"
                              + "<text>0,020</text>"
                              + "<font>Lucida Sans</font>"
                              + "<style>1</style>"
                              + "<size>20</size>"
                              + "<align>1</align>"
                              + "<field>7</field>"
                              + "<col>-16777216</col>"
                            + "</UCShape>"
                            + "<UCShape type=\"UCText\">"
                              + "<x>294</x>"
                              + "<y>145</y>"
                              + "<w>95</w>"
                              + "<h>25</h>"
                              + "<text>0,410</text>"
                              + "<font>Lucida Sans</font>"
                              + "<style>1</style>"
                              + "<size>20</size>"
                              + "<align>1</align>"
                              + "<field>5</field>"
                              + "<col>-16777216</col>"
                            + "</UCShape>"
                            + "<UCShape type=\"UCText\">"
                              + "<x>318</x>"
                              + "<y>187</y>"
                              + "<w>108</w>"
                              + "<h>24</h>"
                              + "<text>$ 12,99</text>"
                              + "<font>Lucida Sans</font>"
                              + "<style>1</style>"
                              + "<size>20</size>"
                              + "<align>1</align>"
                              + "<field>18</field>"
                              + "<col>-16777216</col>"
                            + "</UCShape>"
                            + "<UCShape type=\"UCText\">"
                              + "<x>393</x>"
                              + "<y>101</y>"
                              + "<w>33</w>"
                              + "<h>24</h>"
                              + "<text>kg</text>"
                              + "<font>Lucida Sans</font>"
                              + "<style>1</style>"
                              + "<size>20</size>"
                              + "<align>1</align>"
                              + "<field>18</field>"
                              + "<col>-16777216</col>"
                            + "</UCShape>"
                            + "<UCShape type=\"UCText\">"
                              + "<x>395</x>"
                              + "<y>145</y>"
                              + "<w>31</w>"
                              + "<h>23</h>"
                              + "<text>kg</text>"
                              + "<font>Lucida Sans</font>"
                              + "<style>1</style>"
                              + "<size>20</size>"
                              + "<align>1</align>"
                              + "<field>18</field>"
                              + "<col>-16777216</col>"
                            + "</UCShape>"
                          + "</UCShape>"
                          + "<UCShape type=\"UCBand\">"
                            + "<bandType>Detail</bandType>"
                            + "<x>0</x>"
                            + "<y>336</y>"
                            + "<w>0</w>"
                            + "<h>0</h>"
                          + "</UCShape>"
                          + "<UCShape type=\"UCBand\">"
                            + "<bandType>Footer</bandType>"
                            + "<x>0</x>"
                            + "<y>336</y>"
                            + "<w>0</w>"
                            + "<h>0</h>"
                          + "</UCShape>"
                        + "</TemplatePage>"
                        + ""
                        + "<TemplatePage>"
                          + "<UCShape type=\"UCBand\">"
                            + "<bandType>Header</bandType>"
                            + "<x>0</x>"
                            + "<y>0</y>"
                            + "<w>448</w>"
                            + "<h>336</h>"
                            + "<UCShape type=\"UCNutInfoTable\">"
                              + "<x>28</x>"
                              + "<y>25</y>"
                              + "<w>375</w>"
                              + "<h>228</h>"
                              + "<hh>34</hh>"
                              + "<rh>16</rh>"
                              + "<font>Lucida Sans</font>"
                              + "<style>0</style>"
                              + "<size>12</size>"
                              + "<title>INFORMAÇÃO NUTRICIONAL</title>"
                              + "<title_font>Lucida Sans</title_font>"
                              + "<title_style>1</title_style>"
                              + "<title_size>14</title_size>"
                              + "<show_footnote>true</show_footnote>"
                              + "<footnote>* Valores Diários de referência com base em uma dieta de 2.000 kcal ou 8.400kJ. Seus valores diários podem ser maiores ou menores dependendo de suas necessidades energéticas. ** Valor Diário não estabelecido.</footnote>"
                              + "<footnote_font>Lucida Sans</footnote_font>"
                              + "<footnote_style>0</footnote_style>"
                              + "<footnote_size>10</footnote_size>"
                              + "<vlines>true</vlines>"
                              + "<hlines>true</hlines>"
                              + "<outline>2</outline>"
                              + "<stroke>2</stroke>"
                            + "</UCShape>"
                          + "</UCShape>"
                          + "<UCShape type=\"UCBand\">"
                            + "<bandType>Detail</bandType>"
                            + "<x>0</x>"
                            + "<y>336</y>"
                            + "<w>0</w>"
                            + "<h>0</h>"
                          + "</UCShape>"
                          + "<UCShape type=\"UCBand\">"
                            + "<bandType>Footer</bandType>"
                            + "<x>0</x>"
                            + "<y>336</y>"
                            + "<w>0</w>"
                            + "<h>0</h>"
                          + "</UCShape>"
                        + "</TemplatePage>"
                        + ""
                      + "</template>";
    
    /**
     * Sample ticket whose bands stack without gaps: the header covers 0 to 320, the detail 320 to
     * 352 and the footer 352 to 672, which matches pageLen 672. Each shape's y lies inside its
     * band's span. For example, the detail texts sit at y 323, inside 320 to 352, and the footer
     * texts run from 355 to 550.
     */
    public static final String TICKET_DEMO = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>"
                      + "<template>"
                      + "<ttype>ticket</ttype>"
                      + "<marginTop>0</marginTop>"
                      + "<marginBottom>0</marginBottom>"
                      + "<marginLeft>0</marginLeft>"
                      + "<marginRight>0</marginRight>"
                      + "<pageLen>672</pageLen>"
                        + "<TemplatePage>"
                          + "<UCShape type=\"UCBand\">"
                            + "<bandType>Header</bandType>"
                            + "<x>0</x>"
                            + "<y>0</y>"
                            + "<w>448</w>"
                            + "<h>320</h>"
                            + "<UCShape type=\"UCImage\">"
                              + "<x>110</x>"
                              + "<y>16</y>"
                              + "<w>225</w>"
                              + "<h>48</h>"
                              + "<col>-16777216</col>"
                              + "<solid>false</solid>"
                              + "<img>iVBORw0KGgoAAAANSUhEUgAAAOEAAAAwAQAAAADPqiBdAAAAFElEQVR42mNgGAWjYBSMglEwGAEABaAAAdrNUzwAAAAASUVORK5CYII</img>"
                              + "<field>12</field>"
                            + "</UCShape>"
                            + "<UCShape type=\"UCText\">"
                              + "<x>18</x>"
                              + "<y>75</y>"
                              + "<w>409</w>"
                              + "<h>89</h>"
                              + "<text>Módulo de Impresión de Tickets Diseñado para Empresa Ejemplo Copyright (c) 2014 Programas Demo</text>"
                              + "<font>Lucida Sans</font>"
                              + "<style>0</style>"
                              + "<size>22</size>"
                              + "<align>2</align>"
                              + "<field>0</field>"
                              + "<col>-16777216</col>"
                            + "</UCShape>"
                            + "<UCShape type=\"UCText\">"
                              + "<x>15</x>"
                              + "<y>187</y>"
                              + "<w>78</w>"
                              + "<h>27</h>"
                              + "<text>Ticket:</text>"
                              + "<font>Lucida Sans</font>"
                              + "<style>0</style>"
                              + "<size>22</size>"
                              + "<align>0</align>"
                              + "<field>0</field>"
                              + "<col>-16777216</col>"
                            + "</UCShape>"
                            + "<UCShape type=\"UCText\">"
                              + "<x>14</x>"
                              + "<y>219</y>"
                              + "<w>74</w>"
                              + "<h>26</h>"
                              + "<text>Fecha:</text>"
                              + "<font>Lucida Sans</font>"
                              + "<style>0</style>"
                              + "<size>22</size>"
                              + "<align>0</align>"
                              + "<field>0</field>"
                              + "<col>-16777216</col>"
                            + "</UCShape>"
                            + "<UCShape type=\"UCText\">"
                              + "<x>101</x>"
                              + "<y>187</y>"
                              + "<w>313</w>"
                              + "<h>26</h>"
                              + "<text>0001-00001234</text>"
                              + "<font>Lucida Sans</font>"
                              + "<style>0</style>"
                              + "<size>22</size>"
                              + "<align>0</align>"
                              + "<field>42</field>"
                              + "<col>-16777216</col>"
                            + "</UCShape>"
                            + "<UCShape type=\"UCText\">"
                              + "<x>101</x>"
                              + "<y>220</y>"
                              + "<w>150</w>"
                              + "<h>26</h>"
                              + "<text>22/08/2014</text>"
                              + "<font>Lucida Sans</font>"
                              + "<style>0</style>"
                              + "<size>22</size>"
                              + "<align>0</align>"
                              + "<field>1</field>"
                              + "<col>-16777216</col>"
                            + "</UCShape>"
                            + "<UCShape type=\"UCText\">"
                              + "<x>248</x>"
                              + "<y>221</y>"
                              + "<w>159</w>"
                              + "<h>26</h>"
                              + "<text>11:22:14</text>"
                              + "<font>Lucida Sans</font>"
                              + "<style>0</style>"
                              + "<size>22</size>"
                              + "<align>0</align>"
                              + "<field>2</field>"
                              + "<col>-16777216</col>"
                            + "</UCShape>"
                            + "<UCShape type=\"UCText\">"
                              + "<x>10</x>"
                              + "<y>293</y>"
                              + "<w>134</w>"
                              + "<h>26</h>"
                              + "<text>Producto</text>"
                              + "<font>Lucida Sans</font>"
                              + "<style>0</style>"
                              + "<size>22</size>"
                              + "<align>0</align>"
                              + "<field>0</field>"
                              + "<col>-16777216</col>"
                            + "</UCShape>"
                            + "<UCShape type=\"UCText\">"
                              + "<x>235</x>"
                              + "<y>293</y>"
                              + "<w>117</w>"
                              + "<h>26</h>"
                              + "<text>Precio</text>"
                              + "<font>Lucida Sans</font>"
                              + "<style>0</style>"
                              + "<size>22</size>"
                              + "<align>0</align>"
                              + "<field>0</field>"
                              + "<col>-16777216</col>"
                            + "</UCShape>"
                            + "<UCShape type=\"UCText\">"
                              + "<x>338</x>"
                              + "<y>293</y>"
                              + "<w>104</w>"
                              + "<h>26</h>"
                              + "<text>Valor</text>"
                              + "<font>Lucida Sans</font>"
                              + "<style>0</style>"
                              + "<size>22</size>"
                              + "<align>1</align>"
                              + "<field>0</field>"
                              + "<col>-16777216</col>"
                            + "</UCShape>"
                            + "<UCShape type=\"UCLine\">"
                              + "<x>4</x>"
                              + "<y>318</y>"
                              + "<w>440</w>"
                              + "<h>0</h>"
                              + "<col>-16777216</col>"
                              + "<border>2</border>"
                            + "</UCShape>"
                          + "</UCShape>"
                          + "<UCShape type=\"UCBand\">"
                            + "<bandType>Detail</bandType>"
                            + "<x>0</x>"
                            + "<y>320</y>"
                            + "<w>448</w>"
                            + "<h>32</h>"
                            + "<UCShape type=\"UCText\">"
                              + "<x>332</x>"
                              + "<y>323</y>"
                              + "<w>112</w>"
                              + "<h>26</h>"
                              + "<text>$110,00</text>"
                              + "<font>Lucida Sans</font>"
                              + "<style>0</style>"
                              + "<size>22</size>"
                              + "<align>1</align>"
                              + "<field>46</field>"
                              + "<col>-16777216</col>"
                            + "</UCShape>"
                            + "<UCShape type=\"UCText\">"
                              + "<x>10</x>"
                              + "<y>323</y>"
                              + "<w>215</w>"
                              + "<h>26</h>"
                              + "<text>Acelga</text>"
                              + "<font>Lucida Sans</font>"
                              + "<style>0</style>"
                              + "<size>22</size>"
                              + "<align>0</align>"
                              + "<field>13</field>"
                              + "<col>-16777216</col>"
                            + "</UCShape>"
                            + "<UCShape type=\"UCText\">"
                              + "<x>233</x>"
                              + "<y>323</y>"
                              + "<w>95</w>"
                              + "<h>26</h>"
                              + "<text>$15,00</text>"
                              + "<font>Lucida Sans</font>"
                              + "<style>0</style>"
                              + "<size>22</size>"
                              + "<align>1</align>"
                              + "<field>8</field>"
                              + "<col>-16777216</col>"
                            + "</UCShape>"
                          + "</UCShape>"
                          + "<UCShape type=\"UCBand\">"
                            + "<bandType>Footer</bandType>"
                            + "<x>0</x>"
                            + "<y>352</y>"
                            + "<w>448</w>"
                            + "<h>320</h>"
                            + "<UCShape type=\"UCLine\">"
                              + "<x>4</x>"
                              + "<y>355</y>"
                              + "<w>440</w>"
                              + "<h>0</h>"
                              + "<col>-16777216</col>"
                              + "<border>2</border>"
                            + "</UCShape>"
                            + "<UCShape type=\"UCText\">"
                              + "<x>9</x>"
                              + "<y>370</y>"
                              + "<w>285</w>"
                              + "<h>27</h>"
                              + "<text>Cantidad de productos:</text>"
                              + "<font>Lucida Sans</font>"
                              + "<style>0</style>"
                              + "<size>22</size>"
                              + "<align>0</align>"
                              + "<field>0</field>"
                              + "<col>-16777216</col>"
                            + "</UCShape>"
                            + "<UCShape type=\"UCText\">"
                              + "<x>325</x>"
                              + "<y>370</y>"
                              + "<w>118</w>"
                              + "<h>26</h>"
                              + "<text>5</text>"
                              + "<font>Lucida Sans</font>"
                              + "<style>0</style>"
                              + "<size>22</size>"
                              + "<align>1</align>"
                              + "<field>44</field>"
                              + "<col>-16777216</col>"
                            + "</UCShape>"
                            + "<UCShape type=\"UCText\">"
                              + "<x>10</x>"
                              + "<y>420</y>"
                              + "<w>209</w>"
                              + "<h>44</h>"
                              + "<text>Total.</text>"
                              + "<font>Lucida Sans</font>"
                              + "<style>1</style>"
                              + "<size>38</size>"
                              + "<align>0</align>"
                              + "<field>0</field>"
                              + "<col>-16777216</col>"
                            + "</UCShape>"
                            + "<UCShape type=\"UCText\">"
                              + "<x>248</x>"
                              + "<y>420</y>"
                              + "<w>192</w>"
                              + "<h>44</h>"
                              + "<text>$490,05</text>"
                              + "<font>Lucida Sans</font>"
                              + "<style>1</style>"
                              + "<size>38</size>"
                              + "<align>1</align>"
                              + "<field>45</field>"
                              + "<col>-16777216</col>"
                            + "</UCShape>"
                            + "<UCShape type=\"UCText\">"
                              + "<x>13</x>"
                              + "<y>494</y>"
                              + "<w>127</w>"
                              + "<h>26</h>"
                              + "<text>Operador:</text>"
                              + "<font>Lucida Sans</font>"
                              + "<style>1</style>"
                              + "<size>22</size>"
                              + "<align>0</align>"
                              + "<field>0</field>"
                              + "<col>-16777216</col>"
                            + "</UCShape>"
                            + "<UCShape type=\"UCText\">"
                              + "<x>152</x>"
                              + "<y>494</y>"
                              + "<w>290</w>"
                              + "<h>26</h>"
                              + "<text>Juan Ejemplo</text>"
                              + "<font>Lucida Sans</font>"
                              + "<style>1</style>"
                              + "<size>22</size>"
                              + "<align>0</align>"
                              + "<field>49</field>"
                              + "<col>-16777216</col>"
                            + "</UCShape>"
                            + "<UCShape type=\"UCText\">"
                              + "<x>14</x>"
                              + "<y>550</y>"
                              + "<w>425</w>"
                              + "<h>27</h>"
                              + "<text>Gracias por su compra.</text>"
                              + "<font>Lucida Sans</font>"
                              + "<style>1</style>"
                              + "<size>22</size>"
                              + "<align>2</align>"
                              + "<field>0</field>"
                              + "<col>-16777216</col>"
                            + "</UCShape>"
                          + "</UCShape>"
                        + "</TemplatePage>"
                        + ""
                    + "</template>";

    /**
     * Blank label with zero margins, pageLen 320 and one page holding only a 448 x 336 header
     * band. loadTemplate(null) and main both build the starting template from this string.
     */
    public static final String EMPTY_LABEL = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>" +
                        "<template>" +
                        "<ttype>label</ttype>" +
                        "<marginTop>0</marginTop>" +
                        "<marginBottom>0</marginBottom>" +
                        "<marginLeft>0</marginLeft>" +
                        "<marginRight>0</marginRight>" +
                        "<pageLen>" +
                        "320" +
                        "</pageLen>" +
                        "<TemplatePage>" +
                        "<UCShape type=\"UCBand\">" +
                        "<bandType>Header</bandType>" +
                        "<x>0</x>" +
                        "<y>0</y>" +
                        "<w>448</w>" +
                        "<h>336</h>" +
                        "</UCShape>" +
                        "</TemplatePage>" +
                        "</template>";

    /**
     * Identical to EMPTY_LABEL except that ttype is ticket.
     */
    public static final String EMPTY_TICKET = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>" +
                        "<template>" +
                        "<ttype>ticket</ttype>" +
                        "<marginTop>0</marginTop>" +
                        "<marginBottom>0</marginBottom>" +
                        "<marginLeft>0</marginLeft>" +
                        "<marginRight>0</marginRight>" +
                        "<pageLen>" +
                        "320" +
                        "</pageLen>" +
                        "<TemplatePage>" +
                        "<UCShape type=\"UCBand\">" +
            "<bandType>Header</bandType>" +
            "<x>0</x>" +
            "<y>0</y>" +
            "<w>448</w>" +
            "<h>336</h>" +
            "</UCShape>" +
            "</TemplatePage>" +
            "</template>";
    /**
     * Full width in the units of the band widths, 448 as in every built-in template.
     * docPropsButtonActionPerformed subtracts the chosen paper width from it when it builds the
     * margins.
     */
    public static final int MAX_WIDTH_LABEL = 448;
    /**
     * Lower width bound, in the same units as MAX_WIDTH_LABEL.
     */
    public static final int MIN_WIDTH_LABEL = 240;
    
    public static List<Device> devices;
    public static List<Device> devices_Lectura;
    /**
     * Canvas that holds the template being edited. New, open, read, save, send and properties all
     * replace or read its template instead of keeping one in this frame.
     */
    private final DrawingArea da;
    /**
     * Receives the rendered image for a CMD_PRINT command. It stays null until setEditorListener
     * is called, and while it is null that command does nothing.
     */
    private EditorActionListener editorListener = null;
    /**
     * Clears the status label; notifyException restarts it, and windowClosing stops it.
     */
    private Timer timer;
    /**
     * User settings loaded only by main. It stays null when the frame is created by other code,
     * and windowClosing and localeChanged then skip storing.
     */
    private static PropFile props;
    /**
     * Field definitions taken from the current locale's resources. getFieldsDef replaces them at
     * startup, on each getFields call and on each locale change.
     */
    public static Map<Integer,Field> FIELDS;
    /**
     * Default nutrition-table rows from the current locale's resources, loaded at startup and on
     * each locale change by getNutFactsDefData.
     */
    public static UCNutInfoItem[] NUT_FACTS_DEFAULT_DATA;
    /**
     * The order sets the indexes that setCurrentLocaleByIndex and the stored lang value use: 0 is
     * en-US and 1 is es-AR. Reordering the array would change what a saved lang value selects.
     */
    private static final Locale[] supportedLocales = { new Locale("en", "US"),new Locale("es","AR")};
    /**
     * Frame icon loaded from the classpath; it is also set as the window icon.
     */
    private final ImageIcon im;
    /**
     * Fixed at construction. It only decides whether the frame is pinned to 800 x 480.
     */
    private final boolean embedded;
    
    /**
     * Builds the editor frame around the given template. When embedded is true the window is
     * pinned to 800 x 480.
     */
    public TemplateEditor(Template template, boolean embedded) throws Exception 
    {
        this.embedded = embedded;
        // Installs Metal before initComponents, so every component created there uses it. This
        // replaces the look and feel main installed, because the constructor runs later on the
        // same thread. The loop has no break, but only a look named Metal matches.
        for (UIManager.LookAndFeelInfo info : UIManager.getInstalledLookAndFeels()) {
            if ("Metal".equals(info.getName())) {
                UIManager.setLookAndFeel(info.getClassName());
            }
        }
        // Creates every button, label and panel field. It must run before any of them is touched
        // below.
        this.initComponents();
        im = new ImageIcon(this.getClass().getResource("/com/fenmeria/resources/barcode.png"));
        // initComponents cleared the icon images with setIconImages(null), so the icon set here is
        // the one the frame keeps.
        this.setIconImage(im.getImage());
        if (embedded) {
            // Equal minimum, maximum and preferred sizes make the pack in displayValues keep 800 x
            // 480. This replaces the 800 x 540 preferred size set in initComponents.
            this.setBounds(0, 0, 800, 480);
            Dimension dim = new Dimension(800,480);
            this.setMaximumSize(dim);
            this.setMinimumSize(dim);
            this.setPreferredSize(dim);
        }
        
        // Created only after initComponents has filled the north, west and south regions of the
        // content pane. It receives this frame and the starting template.
        da = new DrawingArea(this, template);
        
        // A JFrame forwards add to its content pane, so the canvas fills the center region between
        // the top toolbar, the left tool column and the bottom status bar.
        this.add(da,BorderLayout.CENTER);
        
        // These tools stay in toolsButtonGroup with their commands but are hidden. The visible
        // tools are select, delete, rectangle, text, nutrition table and barcode.
        lineToolButton.setVisible(false);
        filledRectToolButton.setVisible(false);
        roundRectButton.setVisible(false);
        filledRoundRectButton.setVisible(false);
        ovalToolButton.setVisible(false);
        filledOvalToolButton.setVisible(false);
        regPolygonToolButton.setVisible(false);
        imgToolButton.setVisible(false);
        
        // Each of these buttons sends its action command through actionPerformed to
        // da.setOperation. The top toolbar buttons are not registered here and run only their own
        // handlers. nutInfoButton and barcodeToolButton also carry the empty handlers added in
        // initComponents, so a click runs both listeners.
        selToolButton.addActionListener(this);
        rectButton.addActionListener(this);
        textToolButton.addActionListener(this);
        barcodeToolButton.addActionListener(this);
        nutInfoButton.addActionListener(this);

        deleteButton.addActionListener(this);
        
        // Fires 5 s after each start or restart and empties the status text. The timer is first
        // started by notifyException, so a message stays visible for 5 s after the latest error.
        timer = new Timer(5000, (ActionEvent evt) -> {
            statusLabel.setText("");
        });
        
        // Window listeners run before the frame's default close operation, so with EXIT_ON_CLOSE
        // the settings are stored before the process exits.
        this.addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosing(WindowEvent e) {
                // Stops the timer, then writes the user properties, when main read them, before
                // the frame closes.
                timer.stop();
                try {
                    if (props != null)
                        props.store("");
                } catch (IOException ex) {
                    Logger.getLogger(TemplateEditor.class.getName()).log(Level.SEVERE, null, ex);
                }
            }
        });
        
        // Sets the localized texts and button sizes, then packs. It runs after the canvas is
        // added, so pack includes it.
        displayValues();
        // Registered after the first displayValues call, so only later locale switches go through
        // localeChanged.
        LocaleUtil.addLocaleChangeListener(this);
        // Error reports from the canvas go to notifyException, and each finished shape goes to
        // shapeDrawn.
        da.addErrorListener(this);
        da.addDrawListener(this);
        // Runs after pack so that the frame is centered with its final size.
        this.setLocationRelativeTo(null);
        // The coordinate label keeps its place in the status bar but is hidden.
        xyLabel.setVisible(false);
    }

    /**
     * Reads every visible text from LocaleUtil for the current locale. It is called once during
     * construction and again from localeChanged after each switch.
     */
    private void displayValues()
    {
        newButton.setText(LocaleUtil.getMessage("NUEVO"));
        openButton.setText(LocaleUtil.getMessage("ABRIR"));
        saveButton.setText(LocaleUtil.getMessage("GUARDAR"));
        sendButton.setText(LocaleUtil.getMessage("TRANSFERIR_A_EQUIPO"));
        readButton.setText(LocaleUtil.getMessage("LEER_DESDE_EQUIPO"));
        docPropsButton.setText(LocaleUtil.getMessage("PROPIEDADES"));
        
        // Only JButtons are resized; toolbar separators are skipped by the instanceof check.
        for(Component comp:topToolBar.getComponents())
        {
            if(comp instanceof JButton)
            {
                // Clearing the preferred size lets the button compute it again from its new text.
                // Without this, the width fixed by an earlier call would stick after a locale
                // change.
                comp.setPreferredSize(null);
                Dimension dim;
                // A button is never narrower than its minimum width. For example, with a minimum
                // of 64, a computed preferred width of 50 becomes 64 at the computed height, while
                // a width of 90 is kept as it is.
                if(comp.getPreferredSize().width < comp.getMinimumSize().width)
                    dim = new Dimension(comp.getMinimumSize().width,comp.getPreferredSize().height);
                else
                    dim = comp.getPreferredSize();
                // Setting both the preferred size and the current size makes the new width apply
                // at once, before the pack below lays the frame out again.
                comp.setPreferredSize(dim);
                comp.setSize(dim);
            }
        }
        
        // The title from initComponents is replaced here with the localized application name, and
        // pack then resizes the frame to the new button widths.
        this.setTitle(LocaleUtil.getMessage("NOMBRE_APLICACION"));
        pack();
    }
    
    /**
     * This method is called from within the constructor to initialize the
     * form.
     */
    private void initComponents() {

        // toolsButtonGroup makes the tool toggle buttons mutually exclusive, so selecting one tool
        // deselects the one before.
        toolsButtonGroup = new javax.swing.ButtonGroup();
        textAlignButtonGroup = new javax.swing.ButtonGroup();
        fontStyleButtonGroup = new javax.swing.ButtonGroup();
        bottomPanel = new javax.swing.JPanel();
        jSeparator1 = new javax.swing.JSeparator();
        jPanel1 = new javax.swing.JPanel();
        xyLabel = new javax.swing.JLabel();
        statusLabel = new javax.swing.JLabel();
        toolsPanel = new javax.swing.JPanel();
        selToolButton = new javax.swing.JToggleButton();
        deleteButton = new javax.swing.JButton();
        lineToolButton = new javax.swing.JToggleButton();
        imgToolButton = new javax.swing.JToggleButton();
        rectButton = new javax.swing.JToggleButton();
        filledRectToolButton = new javax.swing.JToggleButton();
        roundRectButton = new javax.swing.JToggleButton();
        filledRoundRectButton = new javax.swing.JToggleButton();
        ovalToolButton = new javax.swing.JToggleButton();
        filledOvalToolButton = new javax.swing.JToggleButton();
        regPolygonToolButton = new javax.swing.JToggleButton();
        textToolButton = new javax.swing.JToggleButton();
        nutInfoButton = new javax.swing.JToggleButton();
        barcodeToolButton = new javax.swing.JToggleButton();
        topPanel = new javax.swing.JPanel();
        topToolBar = new javax.swing.JToolBar();
        newButton = new javax.swing.JButton();
        jSeparator2 = new javax.swing.JToolBar.Separator();
        openButton = new javax.swing.JButton();
        saveButton = new javax.swing.JButton();
        jSeparator7 = new javax.swing.JToolBar.Separator();
        sendButton = new javax.swing.JButton();
        readButton = new javax.swing.JButton();
        jSeparator6 = new javax.swing.JToolBar.Separator();
        docPropsButton = new javax.swing.JButton();
        logoPanel = new javax.swing.JPanel();
        jLabel1 = new javax.swing.JLabel();

        // Closing the window ends the whole process, whether or not the frame is embedded, after
        // the windowClosing listener from the constructor has run.
        setDefaultCloseOperation(javax.swing.WindowConstants.EXIT_ON_CLOSE);
        setTitle("Editor de etiquetas");
        setIconImages(null);
        // Application-modal dialogs do not block this frame.
        setModalExclusionType(java.awt.Dialog.ModalExclusionType.APPLICATION_EXCLUDE);
        // Default size for the standalone case; the constructor overrides it when embedded.
        setPreferredSize(new java.awt.Dimension(800, 540));

        // Status bar at the bottom: a thin separator followed by a panel with the status text on
        // the left and the coordinates on the right.
        bottomPanel.setPreferredSize(new java.awt.Dimension(800, 36));
        bottomPanel.setLayout(new javax.swing.BoxLayout(bottomPanel, javax.swing.BoxLayout.X_AXIS));

        jSeparator1.setPreferredSize(new java.awt.Dimension(4, 3));
        bottomPanel.add(jSeparator1);

        jPanel1.setPreferredSize(new java.awt.Dimension(800, 36));
        jPanel1.setLayout(new java.awt.BorderLayout());

        xyLabel.setHorizontalAlignment(SwingConstants.CENTER);
        xyLabel.setText("0,0");
        xyLabel.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        xyLabel.setPreferredSize(new java.awt.Dimension(80, 32));
        jPanel1.add(xyLabel, java.awt.BorderLayout.EAST);

        // Error messages from notifyException show here in bold red at size 20.
        statusLabel.setFont(new java.awt.Font("Ubuntu", 1, 20)); // NOI18N
        statusLabel.setForeground(new java.awt.Color(233, 16, 13));
        statusLabel.setHorizontalTextPosition(javax.swing.SwingConstants.LEADING);
        statusLabel.setPreferredSize(new java.awt.Dimension(250, 32));
        jPanel1.add(statusLabel, java.awt.BorderLayout.WEST);

        bottomPanel.add(jPanel1);

        getContentPane().add(bottomPanel, java.awt.BorderLayout.PAGE_END);

        toolsPanel.setOpaque(false);
        toolsPanel.setPreferredSize(new java.awt.Dimension(48, 200));
        // A 48-wide panel with a zero-gap FlowLayout fits one 48 x 48 button per row, so the tools
        // stack vertically down the left edge.
        toolsPanel.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEADING, 0, 0));

        toolsButtonGroup.add(selToolButton);
        selToolButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/ucod/images/i32/cursor-32.png"))); // NOI18N
        // Starts selected, the same tool that shapeDrawn selects again after each shape is
        // finished.
        selToolButton.setSelected(true);
        selToolButton.setToolTipText("Selecciona un objeto");
        selToolButton.setActionCommand("CMD_SELECT");
        selToolButton.setFocusPainted(false);
        selToolButton.setFocusable(false);
        selToolButton.setPreferredSize(new java.awt.Dimension(48, 48));
        toolsPanel.add(selToolButton);

        // The delete button is a plain JButton outside toolsButtonGroup, so pressing it sends
        // CMD_DELETE without changing which tool is selected.
        deleteButton.setFont(new java.awt.Font("DejaVu Sans", 1, 24)); // NOI18N
        deleteButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/ucod/images/i32/eraser-32.png"))); // NOI18N
        deleteButton.setToolTipText("Borra un objeto seleccionado");
        deleteButton.setActionCommand("CMD_DELETE");
        deleteButton.setPreferredSize(new java.awt.Dimension(48, 48));
        toolsPanel.add(deleteButton);

        toolsButtonGroup.add(lineToolButton);
        lineToolButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/ucod/images/i32/line-32.png"))); // NOI18N
        lineToolButton.setActionCommand("CMD_DRAW_LINE");
        lineToolButton.setFocusPainted(false);
        lineToolButton.setFocusable(false);
        lineToolButton.setPreferredSize(new java.awt.Dimension(48, 48));
        toolsPanel.add(lineToolButton);

        toolsButtonGroup.add(imgToolButton);
        imgToolButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/ucod/images/i32/picture-32.png"))); // NOI18N
        imgToolButton.setActionCommand("CMD_DRAW_IMAGE");
        imgToolButton.setFocusPainted(false);
        imgToolButton.setFocusable(false);
        imgToolButton.setPreferredSize(new java.awt.Dimension(48, 48));
        toolsPanel.add(imgToolButton);

        toolsButtonGroup.add(rectButton);
        rectButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/ucod/images/i32/rectangle_stroked-32.png"))); // NOI18N
        rectButton.setToolTipText("Herramienta para crear un cuadrado");
        rectButton.setActionCommand("CMD_FILL_RECTANGLE");
        rectButton.setFocusPainted(false);
        rectButton.setFocusable(false);
        rectButton.setPreferredSize(new java.awt.Dimension(48, 48));
        toolsPanel.add(rectButton);

        toolsButtonGroup.add(filledRectToolButton);
        filledRectToolButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/ucod/images/i32/rectangle-32.png"))); // NOI18N
        filledRectToolButton.setActionCommand("CMD_FILL_RECTANGLE");
        filledRectToolButton.setFocusPainted(false);
        filledRectToolButton.setFocusable(false);
        filledRectToolButton.setPreferredSize(new java.awt.Dimension(48, 48));
        toolsPanel.add(filledRectToolButton);

        toolsButtonGroup.add(roundRectButton);
        roundRectButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/ucod/images/i32/rounded_rectangle_stroked-32.png"))); // NOI18N
        roundRectButton.setActionCommand("CMD_DRAW_ROUND_RECT");
        roundRectButton.setFocusPainted(false);
        roundRectButton.setFocusable(false);
        roundRectButton.setPreferredSize(new java.awt.Dimension(48, 48));
        toolsPanel.add(roundRectButton);

        toolsButtonGroup.add(filledRoundRectButton);
        filledRoundRectButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/ucod/images/i32/rounded_rectangle-32.png"))); // NOI18N
        filledRoundRectButton.setActionCommand("CMD_FILL_ROUND_RECT");
        filledRoundRectButton.setFocusPainted(false);
        filledRoundRectButton.setFocusable(false);
        filledRoundRectButton.setPreferredSize(new java.awt.Dimension(48, 48));
        toolsPanel.add(filledRoundRectButton);

        toolsButtonGroup.add(ovalToolButton);
        ovalToolButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/ucod/images/i32/ellipse_stroked-32.png"))); // NOI18N
        ovalToolButton.setActionCommand("CMD_DRAW_OVAL");
        ovalToolButton.setFocusPainted(false);
        ovalToolButton.setFocusable(false);
        ovalToolButton.setPreferredSize(new java.awt.Dimension(48, 48));
        toolsPanel.add(ovalToolButton);

        toolsButtonGroup.add(filledOvalToolButton);
        filledOvalToolButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/ucod/images/i32/ellipse-32.png"))); // NOI18N
        filledOvalToolButton.setActionCommand("CMD_FILL_OVAL");
        filledOvalToolButton.setFocusPainted(false);
        filledOvalToolButton.setFocusable(false);
        filledOvalToolButton.setPreferredSize(new java.awt.Dimension(48, 48));
        toolsPanel.add(filledOvalToolButton);

        toolsButtonGroup.add(regPolygonToolButton);
        regPolygonToolButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/ucod/images/i32/pentagone-32.png"))); // NOI18N
        regPolygonToolButton.setActionCommand("CMD_DRAW_POLYGON");
        regPolygonToolButton.setFocusPainted(false);
        regPolygonToolButton.setFocusable(false);
        regPolygonToolButton.setPreferredSize(new java.awt.Dimension(48, 48));
        toolsPanel.add(regPolygonToolButton);

        toolsButtonGroup.add(textToolButton);
        textToolButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/ucod/images/i32/generic_text-32.png"))); // NOI18N
        textToolButton.setToolTipText("Esta herramienta permite escribir textos en la etiqueta");
        textToolButton.setActionCommand("CMD_DRAW_TEXT");
        textToolButton.setFocusPainted(false);
        textToolButton.setFocusable(false);
        textToolButton.setPreferredSize(new java.awt.Dimension(48, 48));
        toolsPanel.add(textToolButton);

        toolsButtonGroup.add(nutInfoButton);
        nutInfoButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/ucod/images/i32/add_property-32.png"))); // NOI18N
        nutInfoButton.setToolTipText("Crea un cuadro descriptivo de información nutricional");
        nutInfoButton.setActionCommand("CMD_DRAW_TABLE");
        nutInfoButton.setFocusPainted(false);
        nutInfoButton.setFocusable(false);
        nutInfoButton.setPreferredSize(new java.awt.Dimension(48, 48));
        // This handler calls an empty method. The tool command reaches the canvas through
        // actionPerformed, which the constructor adds as a second listener.
        nutInfoButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                nutInfoButtonActionPerformed(evt);
            }
        });
        toolsPanel.add(nutInfoButton);

        toolsButtonGroup.add(barcodeToolButton);
        barcodeToolButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/ucod/images/i32/barcode-32.png"))); // NOI18N
        barcodeToolButton.setToolTipText("Código de barra para agregar en la etiqueta");
        barcodeToolButton.setActionCommand("CMD_DRAW_BARCODE");
        barcodeToolButton.setFocusPainted(false);
        barcodeToolButton.setFocusable(false);
        barcodeToolButton.setPreferredSize(new java.awt.Dimension(48, 48));
        // Like the nutrition button, this handler calls an empty method, and the command reaches
        // the canvas through the frame's own actionPerformed.
        barcodeToolButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                barcodeToolButtonActionPerformed(evt);
            }
        });
        toolsPanel.add(barcodeToolButton);

        getContentPane().add(toolsPanel, java.awt.BorderLayout.LINE_START);
        toolsPanel.getAccessibleContext().setAccessibleParent(this);

        topPanel.setPreferredSize(new java.awt.Dimension(100, 48));
        topPanel.setLayout(new java.awt.BorderLayout());

        // A fixed toolbar; the buttons added below are sized again by displayValues whenever their
        // text changes.
        topToolBar.setFloatable(false);
        topToolBar.setRollover(true);
        topToolBar.setPreferredSize(new java.awt.Dimension(100, 48));

        // Text under the icon. The Spanish text set here is shown only until displayValues
        // replaces it with the localized message.
        newButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/fenmeria/resources/Create New-26.png"))); // NOI18N
        newButton.setText("Nuevo");
        newButton.setToolTipText("Nueva hoja en blaco para editar");
        newButton.setActionCommand("CMD_NEW");
        newButton.setFocusable(false);
        newButton.setHorizontalTextPosition(SwingConstants.CENTER);
        // displayValues reads only the minimum width, 64 here as on every toolbar button, as the
        // lower bound for the button's width.
        newButton.setMaximumSize(new java.awt.Dimension(96, 51));
        newButton.setMinimumSize(new java.awt.Dimension(64, 96));
        newButton.setVerticalTextPosition(SwingConstants.BOTTOM);
        newButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                newButtonActionPerformed(evt);
            }
        });
        topToolBar.add(newButton);
        topToolBar.add(jSeparator2);

        openButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/fenmeria/resources/Open Folder-26.png"))); // NOI18N
        openButton.setText("Abrir");
        openButton.setToolTipText("Abre una edición de etiqueta previamente guardada");
        openButton.setActionCommand("CMD_OPEN");
        openButton.setFocusable(false);
        openButton.setHorizontalTextPosition(SwingConstants.CENTER);
        openButton.setMaximumSize(new java.awt.Dimension(96, 51));
        openButton.setMinimumSize(new java.awt.Dimension(64, 51));
        openButton.setVerticalTextPosition(SwingConstants.BOTTOM);
        openButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                openButtonActionPerformed(evt);
            }
        });
        topToolBar.add(openButton);

        saveButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/fenmeria/resources/Save-26.png"))); // NOI18N
        saveButton.setText("Guardar");
        saveButton.setToolTipText("Guarda los cambios realizados");
        saveButton.setActionCommand("CMD_SAVE");
        saveButton.setFocusable(false);
        saveButton.setHorizontalTextPosition(SwingConstants.CENTER);
        saveButton.setMaximumSize(new java.awt.Dimension(96, 51));
        saveButton.setMinimumSize(new java.awt.Dimension(64, 51));
        saveButton.setVerticalTextPosition(SwingConstants.BOTTOM);
        saveButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                saveButtonActionPerformed(evt);
            }
        });
        topToolBar.add(saveButton);
        topToolBar.add(jSeparator7);

        sendButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/fenmeria/resources/Broadcasting-26.png"))); // NOI18N
        sendButton.setText("Transferir a equipo");
        sendButton.setToolTipText("Click acá para seleccionar y enviar a los equipos, la nueva etiqueta");
        sendButton.setActionCommand("CMD_SEND");
        sendButton.setFocusable(false);
        sendButton.setHorizontalTextPosition(SwingConstants.CENTER);
        sendButton.setMaximumSize(new java.awt.Dimension(110, 51));
        sendButton.setMinimumSize(new java.awt.Dimension(64, 51));
        sendButton.setVerticalTextPosition(SwingConstants.BOTTOM);
        sendButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                sendButtonActionPerformed(evt);
            }
        });
        topToolBar.add(sendButton);

        // Handled by readButtonActionPerformed only; this button is not registered with the
        // frame's actionPerformed, so its command string never reaches the canvas.
        readButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/fenmeria/resources/Incoming Data-26.png"))); // NOI18N
        readButton.setText("Leer desde equipo");
        readButton.setToolTipText("Lee la etiqueta configurada de un equipo seleccionado");
        readButton.setActionCommand("CMD_SEND");
        readButton.setFocusable(false);
        readButton.setHorizontalTextPosition(SwingConstants.CENTER);
        readButton.setMaximumSize(new java.awt.Dimension(96, 51));
        readButton.setMinimumSize(new java.awt.Dimension(64, 51));
        readButton.setVerticalTextPosition(SwingConstants.BOTTOM);
        readButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                readButtonActionPerformed(evt);
            }
        });
        topToolBar.add(readButton);
        topToolBar.add(jSeparator6);

        docPropsButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/fenmeria/resources/Settings-26.png"))); // NOI18N
        docPropsButton.setText("Propiedades");
        docPropsButton.setToolTipText("Propiedades de la edición de etiquetas");
        docPropsButton.setActionCommand("CMD_DELETE");
        docPropsButton.setFocusable(false);
        docPropsButton.setHorizontalTextPosition(SwingConstants.CENTER);
        docPropsButton.setMaximumSize(new java.awt.Dimension(96, 51));
        docPropsButton.setMinimumSize(new java.awt.Dimension(64, 51));
        docPropsButton.setVerticalTextPosition(SwingConstants.BOTTOM);
        docPropsButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                docPropsButtonActionPerformed(evt);
            }
        });
        topToolBar.add(docPropsButton);

        topPanel.add(topToolBar, java.awt.BorderLayout.CENTER);

        // Logo panel on the right end of the top bar, 150 wide, with a 2-pixel empty border around
        // the image.
        logoPanel.setBorder(BorderFactory.createEmptyBorder(2, 2, 2, 2));
        logoPanel.setPreferredSize(new java.awt.Dimension(150, 48));
        logoPanel.setLayout(new java.awt.BorderLayout());

        jLabel1.setHorizontalAlignment(SwingConstants.CENTER);
        jLabel1.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/fenmeria/resources/FENMERIA.png"))); // NOI18N
        jLabel1.setHorizontalTextPosition(SwingConstants.CENTER);
        jLabel1.setMaximumSize(new java.awt.Dimension(96, 20));
        jLabel1.setMinimumSize(new java.awt.Dimension(96, 20));
        jLabel1.setPreferredSize(new java.awt.Dimension(96, 20));
        logoPanel.add(jLabel1, java.awt.BorderLayout.CENTER);

        topPanel.add(logoPanel, java.awt.BorderLayout.EAST);

        getContentPane().add(topPanel, java.awt.BorderLayout.PAGE_START);

        // First layout pass; displayValues packs again once the canvas and the localized texts are
        // in place.
        pack();
    }
    
    /**
     * Gives a template to the canvas. With null it builds the same blank label that main starts
     * with: EMPTY_LABEL with zero margins. An IOException from parsing EMPTY_LABEL is logged and
     * the canvas keeps its current template.
     */
    private void loadTemplate(Template template)
    {
        try {
            if(template == null) {
                template = new Template();
                template.loadFromXml(EMPTY_LABEL);
                template.setMargins(new PrinterMargins(0, 0, 0, 0));
            }
            // The canvas replaces whatever it held. Nothing here asks whether unsaved changes
            // should be kept.
            da.setTemplate(template);
        } catch (IOException ex) {
            Logger.getLogger(TemplateEditor.class.getName()).log(Level.SEVERE, null, ex);
        }
    }
    
    /**
     * Discards the current drawing and starts a blank label through loadTemplate(null).
     */
    private void newButtonActionPerformed(java.awt.event.ActionEvent evt) {
        this.loadTemplate(null);
    }

    /**
     * Loads only a file the user approves. A parser, SAX or read error is logged, and the template
     * already on the canvas stays in place.
     */
    private void openButtonActionPerformed(java.awt.event.ActionEvent evt) {
        JFileChooser chooser = new JFileChooser();
        FileNameExtensionFilter filter = new FileNameExtensionFilter(
                "Etiqueta configurable (*.sfm)", "sfm");
        chooser.setFileFilter(filter);

        int returnVal = chooser.showOpenDialog(this);
        if (returnVal == JFileChooser.APPROVE_OPTION) {
            try {
                // Parsed into a new Template first, so the canvas changes only after loadFromFile
                // has succeeded.
                Template temp = new Template();
                temp.loadFromFile(chooser.getSelectedFile().getAbsolutePath());
                this.loadTemplate(temp);
            } catch (ParserConfigurationException ex) {
                Logger.getLogger(TemplateEditor.class.getName()).log(Level.SEVERE, null, ex);
            } catch (SAXException ex) {
                Logger.getLogger(TemplateEditor.class.getName()).log(Level.SEVERE, null, ex);
            } catch (IOException ex) {
                Logger.getLogger(TemplateEditor.class.getName()).log(Level.SEVERE, null, ex);
            }
        }
    }

    /**
     * Writes the canvas template as UTF-8 XML to a file the user picks, adding the .sfm extension
     * when it is missing and asking before overwriting.
     */
    private void saveButtonActionPerformed(java.awt.event.ActionEvent evt) {
        String suffix = "sfm";
        JFileChooser fileChooser = new JFileChooser();
        FileNameExtensionFilter filter = new FileNameExtensionFilter(
                LocaleUtil.getMessage("FILTRO_ETIQUETA"), suffix);
        // The same filter is set as the current one and added to the choosable list.
        fileChooser.setFileFilter(filter);
        fileChooser.addChoosableFileFilter(filter);

        if (fileChooser.showSaveDialog(this)
                == JFileChooser.APPROVE_OPTION) {
            File file = fileChooser.getSelectedFile();

            // The check is case-sensitive. "label" becomes "label.sfm", "label.sfm" is kept, and
            // "label.SFM" becomes "label.SFM.sfm".
            if (!fileChooser.getSelectedFile().getAbsolutePath().endsWith("." + suffix)) {
                file = new File(fileChooser.getSelectedFile() + "." + suffix);
            }

            // The check runs on the final name with the extension, so it covers the file that will
            // actually be written.
            if (file.exists()) {
                int result = JOptionPane.showConfirmDialog(this, LocaleUtil.getMessage("ARCHIVO_EXISTE"),
                        LocaleUtil.getMessage("CONFIRMAR"), JOptionPane.YES_NO_CANCEL_OPTION);
                // Any answer but Yes, including No, Cancel or closing the dialog, leaves the file
                // untouched and writes nothing.
                if (result != JOptionPane.YES_OPTION) {
                    return;
                }
            }

            OutputStreamWriter writer = null;
            try {
                // If opening the file fails, writer is still null, so the finally block has
                // nothing to close.
                OutputStream os = new FileOutputStream(file);
                writer = new OutputStreamWriter(os, "UTF8");
                // The whole template is serialized by toXml and written in one call.
                writer.write(da.getTemplate().toXml());
            } catch (IOException ex) {
                Logger.getLogger(TemplateEditor.class.getName()).log(Level.SEVERE, null, ex);
            } finally {
                try {
                    if (writer != null) {
                        // Closing the writer also closes the FileOutputStream under it, and
                        // flushes any buffered text to disk.
                        writer.close();
                    }
                } catch (IOException ex) {
                    Logger.getLogger(TemplateEditor.class.getName()).log(Level.SEVERE, null, ex);
                }
            }
        }
    }
    /**
     * The dialog is modal, so setVisible blocks until it closes. It receives the template object
     * the canvas currently holds.
     */
    private void sendButtonActionPerformed(java.awt.event.ActionEvent evt) {
        SendDialog sendDialog = new SendDialog(this, true, da.getTemplate());
        sendDialog.setVisible(true);
    }

    /**
     * Opens the properties dialog filled with the canvas size and template type. On OK, it applies
     * the new paper size to the template margins and to the canvas.
     */
    private void docPropsButtonActionPerformed(java.awt.event.ActionEvent evt) {

        TemplatePropsDialog dialog = null;
        try {
            dialog = new TemplatePropsDialog(this, true);
            dialog.setPaperHeight(da.getTemplateHeight());
            dialog.setPaperWidth(da.getTemplateWidth());
            // Any type other than LABEL, null included, is shown as TICKET.
            if(Template.TemplateType.LABEL.equals(da.getTemplate().getType()))
                dialog.setTemplateType(Template.TemplateType.LABEL);
            else
                dialog.setTemplateType(Template.TemplateType.TICKET);
            
            // Modal, so this blocks until the user closes the dialog, and getModalResult is read
            // only after that.
            dialog.setVisible(true);
            if (ModalResult.OK.equals(dialog.getModalResult())) {
                // The margins come from the paper size. For example, width 320 and height 240 give
                // PrinterMargins(0, 128, 240, 448), because 448 - 320 = 128. Fractional sizes are
                // truncated by the int casts.
                da.getTemplate().setMargins(new PrinterMargins(0, 
                                                               MAX_WIDTH_LABEL - (int)dialog.getPaperWidth(), 
                                                               (int)dialog.getPaperHeight(), 
                                                               MAX_WIDTH_LABEL));
                // The canvas is resized after the margins are set, with the same truncated width
                // and height.
                da.setTemplateDimension((int)dialog.getPaperWidth(), (int)dialog.getPaperHeight());
            }
        } catch (Exception ex) {
            Logger.getLogger(TemplateEditor.class.getName()).log(Level.SEVERE, null, ex);
        } finally {
            // Runs on OK, on cancel and after an exception, so the dialog is always released.
            if (dialog != null) {
                dialog.dispose();
            }
        }
    }

    /**
     * Opens the modal read dialog, and only an OK result replaces the canvas template.
     */
    private void readButtonActionPerformed(java.awt.event.ActionEvent evt) {
        ReadDialog readDialog = new ReadDialog(this, true);
        readDialog.setVisible(true);
        // If the dialog returns OK with a null template, loadTemplate puts a blank label on the
        // canvas instead.
        if(ModalResult.OK.equals(readDialog.getModalResult()))
            loadTemplate(readDialog.getTemplate());
    }

    /**
     * Does nothing. CMD_DRAW_BARCODE reaches the canvas through actionPerformed.
     */
    private void barcodeToolButtonActionPerformed(java.awt.event.ActionEvent evt) {
    }

    /**
     * Does nothing. CMD_DRAW_TABLE reaches the canvas through actionPerformed.
     */
    private void nutInfoButtonActionPerformed(java.awt.event.ActionEvent evt) {

    }

    /**
     * Encodes the image as PNG at exactly the given path; no extension is added, and a write
     * failure is only logged.
     */
    public static void saveImage(String name, RenderedImage image) {
        File file = new File(name);
        try {
            ImageIO.write(image, "png", file);
        } catch (IOException ex) {
            Logger.getLogger(TemplateEditor.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    /**
     * Loads FIELDS from the current locale's "FIELDS" object. A missing object shows an error
     * dialog, is logged and is thrown to the caller. An object that is not a Map ends the process
     * with status -1.
     */
    private static void getFieldsDef() throws Exception
    {
        // The object comes from LocaleUtil, so each locale can supply its own set of field
        // definitions.
        Object obj = LocaleUtil.getObject("FIELDS");
        if(obj == null)
        {
            String msg = "No se ha encontrado la definición de campos de datos del sistema";
            JOptionPane.showMessageDialog(null, msg, "ERROR",JOptionPane.ERROR_MESSAGE);
            Logger.getLogger(TemplateEditor.class.getName()).log(Level.SEVERE, msg);
            // Thrown after the dialog is shown. Callers catch it and log or print it, so the user
            // sees the dialog first.
            throw new Exception(msg);
        }
        try
        {
            FIELDS = (Map<Integer,Field>)obj;
        }
        catch(Exception e)
        {
            String msg = "La definición de campos de datos del sistema está corrupta";
            JOptionPane.showMessageDialog(null, msg, "ERROR",JOptionPane.ERROR_MESSAGE);
            Logger.getLogger(TemplateEditor.class.getName()).log(Level.SEVERE, msg.concat(" - ").concat(e.getMessage()));
            // Exits the whole process with status -1 right after the dialog is dismissed; nothing
            // is saved first.
            System.exit(-1);
        }
    }
    
    /**
     * Reloads the definitions on every call before returning them. If they cannot be found, the
     * error is logged and the previous FIELDS is returned, which is null if nothing was ever
     * loaded.
     */
    public static Map<Integer,Field> getFields()
    {
        try {
            getFieldsDef();
        } catch (Exception ex) {
            Logger.getLogger(TemplateEditor.class.getName()).log(Level.SEVERE, null, ex);
        }
        return FIELDS;
    }
    
    /**
     * Same pattern as getFieldsDef, reading the "TABLA_NUT_DATOS" object into
     * NUT_FACTS_DEFAULT_DATA. A missing object is thrown; an object that is not a UCNutInfoItem
     * array ends the process with status -1.
     */
    private static void getNutFactsDefData() throws Exception
    {
        Object obj = LocaleUtil.getObject("TABLA_NUT_DATOS");
        if(obj == null)
        {
            String msg = "No se ha encontrado la definición de la tabla nutricional";
            JOptionPane.showMessageDialog(null, msg, "ERROR",JOptionPane.ERROR_MESSAGE);
            Logger.getLogger(TemplateEditor.class.getName()).log(Level.SEVERE, msg);
            throw new Exception(msg);
        }
        try
        {
            NUT_FACTS_DEFAULT_DATA = (UCNutInfoItem[])obj;
        }
        catch(Exception e)
        {
            String msg = "La definición de la tabla nutricional del sistema está corrupta";
            JOptionPane.showMessageDialog(null, msg, "ERROR",JOptionPane.ERROR_MESSAGE);
            Logger.getLogger(TemplateEditor.class.getName()).log(Level.SEVERE, msg.concat(" - ").concat(e.getMessage()));
            System.exit(-1);
        }
    }
    
    /**
     * Returns the array cached at startup or at the last locale change, without reloading it as
     * getFields does. It returns null if the data has never loaded.
     */
    public static UCNutInfoItem[] getNutFactsData()
    {
        return NUT_FACTS_DEFAULT_DATA;
    }
    
    /**
     * @param args the command line arguments
     */
    public static void main(final String[] args) {
        try {
            // Installs Nimbus if it is present and stops at the first match. If it is missing, the
            // default look stays, and a failure to install it is only logged.
            for (UIManager.LookAndFeelInfo info : UIManager.getInstalledLookAndFeels()) {
                if ("Nimbus".equals(info.getName())) {
                    UIManager.setLookAndFeel(info.getClassName());
                    break;
                }
            }
        } catch (ClassNotFoundException ex) {
            Logger.getLogger(TemplateEditor.class.getName()).log(Level.SEVERE, null, ex);
        } catch (InstantiationException ex) {
            Logger.getLogger(TemplateEditor.class.getName()).log(Level.SEVERE, null, ex);
        } catch (IllegalAccessException ex) {
            Logger.getLogger(TemplateEditor.class.getName()).log(Level.SEVERE, null, ex);
        } catch (UnsupportedLookAndFeelException ex) {
            Logger.getLogger(TemplateEditor.class.getName()).log(Level.SEVERE, null, ex);
        }
        // All further setup runs on the event dispatch thread, so the static fields are filled
        // there before the frame is created.
        java.awt.EventQueue.invokeLater(new Runnable() {
            @Override
            public void run() {

                // Without a device file argument, no locale, data or window is set up.
                if (args.length == 0) {
                    return;
                }
                String portFileName = args[0];
                File devicesFile = new File(portFileName);
                // Marks the device file read-only on disk. On a missing file the call returns
                // false and changes nothing.
                devicesFile.setReadOnly();
                // A missing device file stops startup with a message, before the locale or
                // settings are loaded.
                if (!devicesFile.exists()) {
                    JOptionPane.showMessageDialog(null, "No existe el archivo " + portFileName
                            + "Por favor, realice una búsqueda de equipos desde Qendra", "INIT ERROR", JOptionPane.ERROR_MESSAGE);
                    return;
                }
                // Sets up LocaleUtil with the supported locales; every later getMessage, getObject
                // and index call depends on it.
                new LocaleUtil(supportedLocales, "Lang");
                try {
                    // Settings are read from user.props in the working directory. Any exception is
                    // only printed, which leaves props null.
                    props = new PropFile(System.getProperty("user.dir").concat("/user.props"), null);
                    if (props == null) {
                        String msg = "Archivo de configuración no encontrado, no es un archivo o no tiene permisos suficientes";
                        JOptionPane.showMessageDialog(null, msg, "ERROR", JOptionPane.ERROR_MESSAGE);
                        Logger.getLogger(TemplateEditor.class.getName()).log(Level.SEVERE, msg);
                        throw new Exception(msg);
                    }
                } catch (Exception e) {
                    System.out.println(e.getMessage());
                }
                // Without a stored "lang" value, or a settings file that could not be read, index
                // 1 (es-AR) is used.
                Integer lang = (props == null) ? null : props.readInt("lang");
                if (lang == null) {
                    // For example, a stored value of 0 selects en-US.
                    LocaleUtil.setCurrentLocaleByIndex(1);
                } else {
                    LocaleUtil.setCurrentLocaleByIndex(lang);
                }
                try {
                    // Both definitions are loaded before the editor is built. If the field
                    // definitions are missing, the nutrition data is not loaded, because the throw
                    // skips the second call; the editor still opens.
                    getFieldsDef();
                    getNutFactsDefData();
                } catch (Exception e) {
                    System.out.println(e.getMessage());
                }
                devices = new ArrayList<>();
                // Try-with-resources closes the reader even when reading fails. A read error is
                // printed, and the devices read before it are kept.
                try (BufferedReader reader = new BufferedReader(new FileReader(devicesFile))) {
                    String line;
                    // each line: port;address[;name]
                    while ((line = reader.readLine()) != null) {
                        // Lines with fewer than two fields, blank lines included, are skipped.
                        String[] list = line.split(";");
                        if (list.length < 2) {
                            continue;
                        }
                        // For example, "7;2" gives the name "COM-7" and new Device(2, 7, "COM-7",
                        // ...). "7;2;Scale" gives the name "Scale" instead.
                        String name = "COM-" + list[0];
                        if (list.length > 2) {
                            name = list[2];
                        }
                        devices.add(new Device(Integer.parseInt(list[1]), Integer.parseInt(list[0]), name, null, 0, false));
                    }
                } catch (IOException e) {
                    System.out.println(e.getMessage());
                }
                devices_Lectura = new ArrayList<>(devices);
                if (!devices.isEmpty()) {
                    // Added only when at least one device was read, so an empty file leaves both
                    // lists empty.
                    devices.add(0, new Device(0, 0, "Todos", null, 0, false));
                }

                try {
                    // Same blank start as loadTemplate(null): EMPTY_LABEL with zero margins.
                    Template template = new Template();
                    template.loadFromXml(EMPTY_LABEL);
                    template.setMargins(new PrinterMargins(0, 0, 0, 0));
                    // Standalone, not embedded, so the frame keeps its packed size rather than 800
                    // x 480.
                    TemplateEditor editor = new TemplateEditor(template, false);
                    editor.setVisible(true);
                } catch (IOException e) {
                    System.out.println(e.getMessage());
                } catch (Exception e) {
                    System.out.println(e.getMessage());
                }
            }
        });
    }

    /**
     * Handles the tool buttons registered in the constructor. CMD_PRINT renders the canvas and
     * hands the image to editorListener, and every other command is passed on to the canvas as an
     * operation name.
     */
    @Override
    public void actionPerformed(ActionEvent e) {
        if("CMD_PRINT".equals(e.getActionCommand()))
        {
            // The canvas image is rendered only when a listener is set.
            if(this.editorListener != null)
                this.editorListener.print(da.renderImage());
        }
        else
            da.setOperation(e.getActionCommand());
    }

    public EditorActionListener getEditorListener() {
        return editorListener;
    }

    /**
     * Only one listener is kept; a second call replaces the first.
     */
    public void setEditorListener(EditorActionListener editorListener) {
        this.editorListener = editorListener;
    }

    /**
     * Leaves the status label as it is. An earlier error text still clears when the timer fires.
     */
    @Override
    public void notifySuccess() {
        
    }

    /**
     * Shows the exception message in the red status label and restarts the timer, so the text
     * clears 5 s after the latest error.
     */
    @Override
    public void notifyException(Exception e) {
        statusLabel.setText(e.getMessage());
        // Same 5000 ms delay as the constructor set, so the visible time stays the same after each
        // error.
        timer.setDelay(5000);
        timer.restart();
    }

    /**
     * Selection changes on the canvas need no response from this frame.
     */
    @Override
    public void valueChanged(DrawingSelectionEvent e) {
    }

    /**
     * setSelected fires no ActionEvent, so this only moves the toggle back to the select tool in
     * the button group; no CMD_SELECT reaches the canvas from here.
     */
    @Override
    public void shapeDrawn(UCShape shape) {
        selToolButton.setSelected(true);
    }

    /**
     * Reloads both locale-dependent definitions, relabels the window, then stores the new locale
     * index in the settings file if one was loaded at startup.
     */
    @Override
    public void localeChanged(Locale oldLocale, Locale newLocale)
    {
        try {
            // Each definition has its own try, so a missing field definition does not stop the
            // nutrition data from reloading, unlike the single try in main.
            getFieldsDef();
        } catch (Exception ex) {
            Logger.getLogger(TemplateEditor.class.getName()).log(Level.SEVERE, null, ex);
        }
        try {
            getNutFactsDefData();
        } catch (Exception ex) {
            Logger.getLogger(TemplateEditor.class.getName()).log(Level.SEVERE, null, ex);
        }
        
        // Runs even when a definition failed to load, so the buttons still switch language.
        displayValues();
        // Embedded, no settings file was read, so the host keeps the language.
        if (props == null)
            return;
        try {
            // Stores the index into supportedLocales, the value main reads back as "lang" at the
            // next start.
            props.setProperty("lang", String.valueOf(LocaleUtil.getCurrentLocaleIndex()),"");
            // Written to disk here only when the settings file does not save by itself.
            if(!props.isAutoSave())
                props.store("");
        } catch (IOException ex) {
            Logger.getLogger(TemplateEditor.class.getName()).log(Level.SEVERE, null, ex);
        }
    }
    
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JToggleButton barcodeToolButton;
    private javax.swing.JPanel bottomPanel;
    private javax.swing.JButton deleteButton;
    private javax.swing.JButton docPropsButton;
    private javax.swing.JToggleButton filledOvalToolButton;
    private javax.swing.JToggleButton filledRectToolButton;
    private javax.swing.JToggleButton filledRoundRectButton;
    private javax.swing.ButtonGroup fontStyleButtonGroup;
    private javax.swing.JToggleButton imgToolButton;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JSeparator jSeparator1;
    private javax.swing.JToolBar.Separator jSeparator2;
    private javax.swing.JToolBar.Separator jSeparator6;
    private javax.swing.JToolBar.Separator jSeparator7;
    private javax.swing.JToggleButton lineToolButton;
    private javax.swing.JPanel logoPanel;
    private javax.swing.JButton newButton;
    private javax.swing.JToggleButton nutInfoButton;
    private javax.swing.JButton openButton;
    private javax.swing.JToggleButton ovalToolButton;
    private javax.swing.JButton readButton;
    private javax.swing.JToggleButton rectButton;
    private javax.swing.JToggleButton regPolygonToolButton;
    private javax.swing.JToggleButton roundRectButton;
    private javax.swing.JButton saveButton;
    /**
     * Starts selected; shapeDrawn selects it again after each shape is finished.
     */
    private javax.swing.JToggleButton selToolButton;
    private javax.swing.JButton sendButton;
    /**
     * Cleared by the timer 5 s after the last error shown by notifyException.
     */
    private javax.swing.JLabel statusLabel;
    private javax.swing.ButtonGroup textAlignButtonGroup;
    private javax.swing.JToggleButton textToolButton;
    /**
     * Holds every tool toggle, the hidden ones included, so only one tool is selected at a time.
     */
    private javax.swing.ButtonGroup toolsButtonGroup;
    private javax.swing.JPanel toolsPanel;
    private javax.swing.JPanel topPanel;
    private javax.swing.JToolBar topToolBar;
    /**
     * Shows "0,0" at the right end of the status bar but is hidden by the constructor.
     */
    private javax.swing.JLabel xyLabel;
    // End of variables declaration//GEN-END:variables
}
