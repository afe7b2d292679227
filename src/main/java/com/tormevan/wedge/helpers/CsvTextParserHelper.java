/*
 * Turns an inventory transaction and its scanned tags into a text, CSV or PDF export file inside
 * the app's external files area. generateCSVForTransaction is the entry point. It builds a file
 * name from a per-format preference prefix, the transaction name and its time, and asks
 * createExportFile for the target File. It then takes rows from
 * generateExportFileNameAndItemsFromModel and writes them with the writer for that format. The
 * rows are a list of string arrays: an optional seven-line preamble and column header, then one
 * row per scan. headerList and the row builder walk the ExportFieldObj flags in the same order so
 * each cell sits under its heading.
 */
package com.tormevan.wedge.helpers;

import android.content.Context;
import android.text.TextUtils;

import com.tormevan.wedge.R;
import com.tormevan.wedge.db.model.InventoryTransScanModel;
import com.tormevan.wedge.db.model.InventoryTransactionModel;
import com.tormevan.wedge.pojo.ExportFieldObj;
import com.tormevan.wedge.utils.Utility;

import com.itextpdf.text.PageSize;
import com.itextpdf.text.BaseColor;
import com.itextpdf.text.Paragraph;
import com.itextpdf.text.Phrase;
import com.itextpdf.text.Document;
import com.itextpdf.text.DocumentException;
import com.itextpdf.text.FontFactory;
import com.itextpdf.text.pdf.PdfPCell;
import com.itextpdf.text.pdf.PdfPHeaderCell;
import com.itextpdf.text.pdf.PdfPRow;
import com.itextpdf.text.pdf.PdfPTable;
import com.itextpdf.text.pdf.PdfWriter;
import com.opencsv.ICSVWriter;
import com.opencsv.CSVWriter;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;

/**
 * Holds only static methods and constants, so no state is kept between exports.
 */
public class CsvTextParserHelper {

    /**
     * The *_EXTENSION values end the file name, and CSV, TEXT and INTENT_EXPORT name the
     * subfolder. TEXT differs from its extension, so text exports land in a "text" folder as .txt
     * files. PDF is only compared against, because PDFs get no subfolder.
     */
    private static final String CSV_EXTENSION = "csv";
    private static final String CSV = "csv";
    private static final String TEXT_EXTENSION = "txt";
    private static final String TEXT = "text";
    private static final String PDF_EXTENSION = "pdf";
    private static final String PDF = "pdf";
    /**
     * Folder name for format code 5, which is written as CSV but kept apart from the ordinary CSV
     * folder.
     */
    public static final String INTENT_EXPORT = "intent";


    /**
     * Resolves the target directory and returns a File for fileName in it, or null when it can't.
     * Here fileFormat is a folder name, not the numeric code: PDFs sit directly in the app folder,
     * and everything else goes in a subfolder named after it. Non-PDF files are created empty up
     * front, and an existing file is reused and later overwritten. The PDF file is left for the
     * output stream to create.
     */
    private static File createExportFile(Context context, String fileFormat, String fileName, PreferenceHelper prefHelper) {

        File newFile = null;
        boolean createdFile = false;
        boolean success = false;

        File folder = null;

        // 1. Create the parent directory first
        String setFolderPath = prefHelper.getPreferenceValue(PreferenceHelper.DEFAULT_FOLDER_PATH, "Internal Storage");

        // In the returned array, entry 0 is the primary storage area for the app and later entries
        // belong to secondary volumes such as a removable card.
        File[] files = context.getExternalFilesDirs (null);

        if (setFolderPath.equalsIgnoreCase ("External Storage")) {
            // With a single volume there is no secondary storage, so the "External Storage" choice
            // can't be met and no file is made.
            if (files.length < 2) {
                return null;
            }
            folder =  files [1];
        } else {
            folder = files [0]; // for internal storage
        }

        // 1. Create the file now
        File createdFile2;
        try
        {
            if ( fileFormat.equals( PDF ) ) {
                String filePath = folder.toString();
                folder = new File( filePath );
            } else {
                // For example, folder name "csv" gives <app files dir>/csv and "intent" gives <app
                // files dir>/intent.
                String filePath = folder + File.separator + fileFormat;
                folder = new File( filePath );
            }

            // 2. Check if folder exists if not create new directory
            if ( !folder.exists() ) {
                // folder does not exists
                success = folder.mkdirs ();
            } else {
                success = true;
            }

            // 3. Create a file that returns the correct file name and directory path
            if ( success ) {
                newFile = new File ( folder, fileName );
                createdFile2 = newFile;
            } else {
                // mkdirs failed, so there is nowhere to put the file.
                return null;
            }

            // create the file for every format except PDF
            if ( !fileFormat.equals( PDF )) {
                if (!newFile.exists ()) {
                    try {
                        // createNewFile returns false when the file already exists, which the
                        // check above rules out. An IOException leaves createdFile false and leads
                        // to the null return below.
                        createdFile = newFile.createNewFile ();
                    } catch (IOException e) {
                        Utility.logMessage (1, "", e.getMessage ());
                    }
                } else {
                    createdFile = true;
                }

                if ( !createdFile ) {
                    // return nothing we could not create a file.
                    return null;
                }
            }

            return createdFile2;
        }
        catch ( Exception e ) {
            // Any other failure ends here and returns whatever newFile holds, which is null if it
            // failed before the File was built. An unknown format code, for example, arrives with
            // a null folder name, throws at the PDF comparison and returns null.
            e.printStackTrace ();
            return newFile;
        }
    }

    /**
     * Exports one transaction and returns the written file, or null when the input is empty, the
     * file can't be made or writing fails. Format codes are 1 plain text, 2 CSV, 3 PDF and 5 CSV
     * in the intent folder. The name is prefix_name_timestamp.ext, and the prefix and the name are
     * each dropped with their underscore when empty. For example, prefix "INV" and name "Dock" as
     * CSV give INV_Dock_<MM_dd_yyyy_HH_mm_ss>.csv.
     */
    public static File generateCSVForTransaction (Context context, InventoryTransactionModel transModel, ArrayList<InventoryTransScanModel> modelList,
                                                  int fileFormat, ExportFieldObj exportFieldObj, PreferenceHelper prefHelper) {

        // 0. validate request for eligibility of parsing
        if ( transModel == null || modelList == null || modelList.size () <= 0) {
            return null;
        }

        File fileToAttach = null;
        StringBuilder buffer = new StringBuilder ();

        // 1. create a unique file name using user defined prefix and transaction date and name
        String storedPrefix = "";
        if ( fileFormat == 2 ) {
            storedPrefix = prefHelper.getPreferenceValue (PreferenceHelper.CSV_FILE_PREFIX, "");
        } else if ( fileFormat == 3 ) {
            storedPrefix = prefHelper.getPreferenceValue (PreferenceHelper.PDF_FILE_PREFIX, "");
        } else if ( fileFormat == 1 ) {
            storedPrefix = prefHelper.getPreferenceValue (PreferenceHelper.TXT_FILE_PREFIX, "");
        }

        if ( Utility.checkNonEmptyStringWithLength (storedPrefix) ) {
            buffer.append (storedPrefix).append ("_");
        }

        String trans_name = transModel.getTransaction_name ();
        // Underscores instead of slashes keep the timestamp from adding path separators to the
        // name that is later passed to new File(folder, name).
        String dateTimeStr = Utility.getDateString(transModel.getTransaction_time(), "MM_dd_yyyy_HH_mm_ss", false);

        if ( Utility.checkNonEmptyStringWithLength (trans_name)) {
            buffer.append (trans_name).append ("_");
        }

        buffer.append (dateTimeStr);

        // 2. append file format for extension
        buffer.append (".");
        String folderName = null;

        // The same code picks both the extension and the folder. Any other code leaves folderName
        // null and the name ending in a bare dot, and createExportFile then returns null.
        if ( fileFormat == 1 ) {
            buffer.append (TEXT_EXTENSION);
            folderName = TEXT;
        } else if ( fileFormat == 2 ) {
            buffer.append (CSV_EXTENSION);
            folderName = CSV;
        } else if ( fileFormat == 3 ) {
            buffer.append (PDF_EXTENSION);
            folderName = PDF;
        } else if ( fileFormat == 5 ) {

            buffer.append (CSV_EXTENSION);
            folderName = INTENT_EXPORT;

        }

        // 3. create a file for export
        fileToAttach = createExportFile (context, folderName, buffer.toString (), prefHelper);

        // A null file skips all writing, and the method returns null at the end.
        if ( fileToAttach != null ) {

            // 4. build the rows to export from the transaction and its scans
            ArrayList<String[]> dataReadyForExport = generateExportFileNameAndItemsFromModel(context,transModel, modelList, exportFieldObj, prefHelper);

            try {

                // CSVWriter with its default settings separates cells with commas, quotes each
                // cell and ends every row with a line break, so values holding commas or quotes
                // keep their shape.
                if( fileFormat == 2 || fileFormat == 5) {

                    // since the export file is ready for processing, we create a new CSV writer.
                    ICSVWriter csvWriter = new CSVWriter (new FileWriter (fileToAttach.getPath ()));

                    // start writing data to file now.
                    for ( String[] parsingArray : dataReadyForExport ) {
                        csvWriter.writeNext ( parsingArray );
                    }

                    // close writing file
                    csvWriter.close ();

                } else if ( fileFormat == 3 ) {

                    // Declared outside the try so the finally block can close it even when iText
                    // throws.
                    FileOutputStream pdfStream = null;
                    try {

                        String targetPdf = fileToAttach.getPath (); // file configuration

                        // Row 7 is the column header row when FILE_INCLUDE_HEADER is on, since
                        // rows 0 to 6 are the preamble. The table below takes its column count
                        // from that row, or from row 0 when the preference is off.
                        Document document = new Document( PageSize.A4, 10, 10, 10, 10);

                        // Location to save
                        pdfStream = new FileOutputStream (targetPdf);
                        // Binds the writer to the document. This must happen before document.open,
                        // which starts the PDF output.
                        PdfWriter.getInstance (document, pdfStream);

                        // Open to write
                        document.open ();

                        // Create a new table
                        int headerRow = prefHelper.getPreferenceValue ( PreferenceHelper.FILE_INCLUDE_HEADER, true ) ? 7 : -1;
                        // The column count comes from the header row, or from row 0 when there is
                        // no preamble. From there on every row has header.length cells, so each
                        // array fills exactly one table row. For example, EPC, RSSI and location
                        // enabled give 4 columns: EPC, RSSI, Latitude and Longitude.
                        PdfPTable tableOne = new PdfPTable ( dataReadyForExport.get( Math.max ( headerRow, 0 ) ).length );

                        StringBuilder writerBuilder = new StringBuilder (  );

                        for ( int i = 0; i < dataReadyForExport.size(); i++ ) {

                            String [] writeData = dataReadyForExport.get( i );

                            if( i < headerRow) { // collect the header lines before index 7.

                                // Inside the preamble this always picks a newline, because the
                                // header row at index 7 always comes after it.
                                String newLine = (i == ( dataReadyForExport.size () - 1 ) ) ? "" : "\n";
                                CharSequence charSequence = TextUtils.join( ", \t", writeData );
                                writerBuilder.append (charSequence).append ( newLine );

                            } else {

                                // The paragraph is added once, just before the first table cell,
                                // so the preamble prints above the table. With the header
                                // preference off, headerRow is -1, no index is below or equal to
                                // it, and the PDF gets no paragraph and only data cells.
                                if( i == headerRow ) {
                                    // add the header lines as a paragraph before the table
                                    // create a paragraph object with a font
                                    Paragraph oParagraph = new Paragraph ( writerBuilder.toString (), FontFactory.getFont ( "Courier", 7.0F ) );

                                    // append the paragraph
                                    document.add ( oParagraph );
                                }

                                // Now add the items as normal table cells
                                for ( String value :  writeData ) {
                                    if( i == headerRow ) {

                                        // create structure for the table header
                                        PdfPHeaderCell oCell = new PdfPHeaderCell();
                                        // Header cells get a green fill to set them apart from the
                                        // grey data rows.
                                        oCell.setBackgroundColor( new BaseColor( 83, 171, 104 ) );
                                        // The first argument is the 10-point leading that sets the
                                        // line height, while the font itself is only 2 points, the
                                        // same as in the data cells.
                                        oCell.setPhrase( new Phrase( 10.0F, value, FontFactory.getFont ( "Courier", 2.0F ) ) );
                                        oCell.setName ( value );
                                        oCell.setBorderColor( BaseColor.WHITE );
                                        tableOne.addCell( new PdfPHeaderCell(oCell) );

                                    } else {

                                        // create a data cell
                                        PdfPCell oCell = new PdfPCell( new Phrase( 10.0F, value, FontFactory.getFont ( "Courier", 2.0F ) ) );

                                        // Data rows start at index 8, or 0 without the preamble,
                                        // so the first one gets the darker shade (220) and the
                                        // shades then alternate.
                                        if ( i % 2 == 0) {
                                            oCell.setBackgroundColor ( new BaseColor ( 220, 220, 220 ) );  // make the cell colour alternate
                                        } else {
                                            oCell.setBackgroundColor ( new BaseColor ( 250, 250, 250 ) );  // make the cell colour alternate
                                        }

                                        oCell.setBorderColor( BaseColor.WHITE );

                                        tableOne.addCell( oCell );
                                    }
                                }
                            }
                        }

                        // format every cell of the table
                        Iterator<PdfPRow> iterator = tableOne.getRows().iterator();

                        // Runs after every cell is in the table and sets the alignment of each
                        // cell in one pass.
                        while ( iterator.hasNext ( ) ) {
                            PdfPRow orow = iterator.next ( );

                            for ( PdfPCell cell : orow.getCells () ) {
                                // 1 is iText's Element.ALIGN_CENTER.
                                cell.setHorizontalAlignment ( 1 );
                                cell.setVerticalAlignment ( 1 );
                            }

                        }

                        tableOne.setTotalWidth ( 5.0F );

                        // append all data to file
                        document.add ( tableOne );

                        // append and close the document
                        document.close();



                    } catch ( DocumentException ex ) {
                        ex.printStackTrace ( );
                        // Wrapping the iText error as an IOException sends it to the outer catch,
                        // which deletes the half-written PDF and returns null.
                        throw new IOException ( ex );
                    } finally {
                        if ( pdfStream != null ) {
                            // Runs on every path, including the rethrow above, so the file handle
                            // is released before the outer catch deletes the file.
                            pdfStream.close ();
                        }
                    }

                } else {

                    // Plain text path for code 1, and also for any other code that got this far.
                    // Unlike the CSV path, cells are joined as they are, with no quoting.
                    FileWriter fileWriter = new FileWriter (fileToAttach);
                    try {
                        String customSeparator = prefHelper.getPreferenceValue (PreferenceHelper.TXT_FILE_SEPARATOR, "");

                        // An empty preference falls back to a comma plus a tab, the same joiner
                        // the PDF preamble uses.
                        if( customSeparator.isEmpty() ) {
                            customSeparator = ", \t";
                        }

                        for ( int i = 0; i < dataReadyForExport.size(); i++ ) {
                            String [] writeData = dataReadyForExport.get( i );
                            // No newline after the last row, so the file ends without a line
                            // break.
                            String newLine = (i == ( dataReadyForExport.size () - 1 ) ) ? "" : "\n";

                            CharSequence charSequence = TextUtils.join( customSeparator, writeData );
                            fileWriter.write( charSequence + newLine );
                        }

                        fileWriter.flush ();
                    } finally {
                        // Closed in finally so an exception while writing still frees the file
                        // before the outer catch deletes it.
                        fileWriter.close ();
                    }
                }
            } catch ( IOException e ) {
                e.printStackTrace ();
                if( fileToAttach != null ) {
                    // An I/O failure removes the partial file, so the caller gets null instead of
                    // a truncated export.
                    fileToAttach.delete();
                }
                return null;
            }
        }

        // Null when createExportFile failed, otherwise the fully written file.
        return fileToAttach;
    }

    /**
     * Builds every row of the export. With FILE_INCLUDE_HEADER on (the default), rows 0 to 7 are
     * name, date, two blanks, notes, two blanks and the column header, which is why the PDF writer
     * looks for the header at index 7. One data row follows per non-null scan, so n scans give n +
     * 8 rows. With the preference off, only data rows are returned. An exception stops the build,
     * and the rows gathered so far are returned.
     */
    private static ArrayList<String[]> generateExportFileNameAndItemsFromModel(Context context, InventoryTransactionModel inventoryTransModel, ArrayList<InventoryTransScanModel> scanModelList, ExportFieldObj exportFieldObj, PreferenceHelper prefHelper) {

        ArrayList<String[]> listItems = new ArrayList<> ( );

        try {

            // One array serves every blank line, which works because no row is changed after it is
            // added.
            String[] emptyLine = { "" };
            // Computed even without the preamble, because its length sets the width of every data
            // row.
            String[] header = headerList( exportFieldObj );

            if( prefHelper.getPreferenceValue ( PreferenceHelper.FILE_INCLUDE_HEADER, true ) ) {

                String[] transNameRow =  new String[]{ context.getString ( R.string.trans_name_label ), Utility.emptyString ( inventoryTransModel.getTransaction_name ( ) ) };
                listItems.add ( transNameRow );

                // The preamble date uses its own pattern, with slashes and the hh and a fields,
                // unlike the underscore pattern in the file name.
                String[] transDateRow = new String[]{ context.getString ( R.string.trans_date_label ), Utility.getDateString ( inventoryTransModel.getTransaction_time ( ), "MM/dd/yyyy hh:mm:ss a", false ) };
                listItems.add ( transDateRow );

                listItems.add ( emptyLine );
                listItems.add ( emptyLine );

                String[] notesRow = new String[]{ context.getString ( R.string.notes_label ), Utility.emptyString ( inventoryTransModel.getNotes ( ) )  };
                listItems.add ( notesRow );

                listItems.add ( emptyLine );
                listItems.add ( emptyLine );

                // add header
                listItems.add ( header );
            }

            for( InventoryTransScanModel dataModel : scanModelList ) {

                // Null scan entries are skipped without leaving a blank row.
                if(dataModel != null) {

                    // Cells must be filled in exactly the order in which headerList adds headings.
                    // A flag checked here in a different order would shift values under the wrong
                    // column, and an extra cell would run past the end of the array.
                    String[] writeLine = new String[header.length];
                    int index = 0;

                    if( exportFieldObj.isEpc_state() ) {
                        writeLine[index] = dataModel.getEpc_value();
                        index++;
                    }
                    if( exportFieldObj.isRssi_state() ) {
                        writeLine[index] = String.valueOf(dataModel.getRssi_value());
                        index++;
                    }
                    if( exportFieldObj.isRead_count_state() ) {
                        writeLine[index] = String.valueOf(dataModel.getRead_count());
                        index++;
                    }
                    if( exportFieldObj.isRead_time_state() ) {
                        writeLine[index] = Utility.getDateString ( dataModel.getRead_time(), "MM/dd/yyyy hh:mm:ss a", false);
                        index++;
                    }
                    // Location fills two cells, latitude then longitude, to match the two headings
                    // headerList adds for this one flag.
                    if( exportFieldObj.isLocation_state() ) {
                        writeLine[index] = String.valueOf(dataModel.getLat());
                        index++;
                        writeLine[index] = String.valueOf(dataModel.getLng());
                        index++;
                    }
                    if( exportFieldObj.isCompany_prefix() ) {
                        writeLine[index] = Utility.emptyString(dataModel.getCompany_prefix());
                        index++;
                    }
                    if( exportFieldObj.isKey_identifier() ) {
                        writeLine[index] = Utility.emptyString(dataModel.getKey_identifier());
                        index++;
                    }

                    if( exportFieldObj.isReference() ) {
                        writeLine[index] = Utility.emptyString(dataModel.getReference());
                        index++;
                    }
                    if( exportFieldObj.isPiece() ) {
                        writeLine[index] = Utility.emptyString(dataModel.getItip_piece());
                        index++;
                    }
                    if( exportFieldObj.isPiece_total() ) {
                        writeLine[index] = Utility.emptyString(dataModel.getItip_total());
                        index++;
                    }
                    if( exportFieldObj.isSerial_number() ) {
                        writeLine[index] = Utility.emptyString(dataModel.getSerial());
                        index++;
                    }
                    if( exportFieldObj.isGtin() ) {
                        writeLine[index] = Utility.emptyString(dataModel.getGtin());
                        index++;
                    }
                    if( exportFieldObj.isSscc() ) {
                        writeLine[index] = Utility.emptyString(dataModel.getSscc());
                        index++;
                    }
                    if( exportFieldObj.isGln() ) {
                        writeLine[index] = Utility.emptyString(dataModel.getGln());
                        index++;
                    }
                    if( exportFieldObj.isGrai() ) {
                        writeLine[index] = Utility.emptyString(dataModel.getGrai());
                        index++;
                    }
                    if( exportFieldObj.isGsrn() ) {
                        writeLine[index] = Utility.emptyString(dataModel.getGsrn());
                        index++;
                    }
                    if( exportFieldObj.isGsrnp() ) {
                        writeLine[index] = Utility.emptyString(dataModel.getGsrnp());
                        index++;
                    }
                    if( exportFieldObj.isGdti() ) {
                        writeLine[index] = Utility.emptyString(dataModel.getGdti());
                        index++;
                    }
                    if( exportFieldObj.isGcn() ) {
                        writeLine[index] = Utility.emptyString(dataModel.getGcn());
                        index++;
                    }
                    if( exportFieldObj.isGsin() ) {
                        writeLine[index] = Utility.emptyString(dataModel.getGsin());
                        index++;
                    }
                    if( exportFieldObj.isItip() ) {
                        writeLine[index] = Utility.emptyString(dataModel.getItip());
                        index++;
                    }
                    if( exportFieldObj.isUpui() ) {
                        writeLine[index] = Utility.emptyString(dataModel.getUpui());
                        index++;
                    }

                    if( exportFieldObj.isPgln() ) {
                        writeLine[index] = Utility.emptyString(dataModel.getPgln());
                        index++;
                    }

                    if( exportFieldObj.isMemory_bank_state() ) {
                        writeLine[index] = Utility.emptyString(dataModel.getUser_memory_bank_data_in_string());
                        index++;
                    }

                    if( exportFieldObj.isChip_manufacturer() ) {
                        writeLine[index] = Utility.emptyString(dataModel.getTid_chip_make());
                        index++;
                    }

                    if( exportFieldObj.isChip_model() ) {
                        writeLine[index] = Utility.emptyString(dataModel.getTid_chip_model());
                        index++;
                    }

                    if( exportFieldObj.isChip_serial_number() ) {
                        writeLine[index] = Utility.emptyString(dataModel.getTid_chip_serial_number());
                        index++;
                    }

                    if( exportFieldObj.isChip_size_bits() ) {
                        writeLine[index] = Utility.emptyString(dataModel.getTid_chip_serial_number_size_bits());
                        index++;
                    }


                    if( exportFieldObj.isChip_size_bytes() ) {
                        writeLine[index] = Utility.emptyString(dataModel.getTid_chip_serial_number_size_bytes());
                        index++;
                    }

                    if( exportFieldObj.isChip_serial_uri() ) {
                        // This is the last field, so index is not advanced.
                        writeLine[index] = Utility.emptyString(dataModel.getTid_chip_serial_uri());
                    }

                    listItems.add(writeLine);
                }

            }

        } catch ( Exception e ) {
            // The error is swallowed, so the caller receives the rows built so far. That result
            // can be empty if the first row fails.
            e.printStackTrace ( );
        }

        return listItems;
    }

    /**
     * Lists the headings of the enabled fields in the fixed export order, and location counts as
     * two columns. For example, with only EPC, read time and GTIN enabled the result is {"EPC",
     * "Read Time", "GTIN"}, and each data row holds those three values in the same places. With no
     * flag set the array is empty, and so is every data row.
     */
    private static String[] headerList(ExportFieldObj exportFieldObj) {

        ArrayList<String> writeLine = new ArrayList<> (  );

        if( exportFieldObj.isEpc_state() ) {
            writeLine.add( "EPC" );
        }
        if( exportFieldObj.isRssi_state() ) {
            writeLine.add( "RSSI" );
        }
        if( exportFieldObj.isRead_count_state() ) {
            writeLine.add( "Read Count" );
        }
        if( exportFieldObj.isRead_time_state() ) {
            writeLine.add( "Read Time" );
        }
        if( exportFieldObj.isLocation_state() ) {
            writeLine.add( "Latitude" );
            writeLine.add( "Longitude" );
        }
        if( exportFieldObj.isCompany_prefix() ) {
            writeLine.add( "Company Prefix" );
        }
        if( exportFieldObj.isKey_identifier() ) {
            writeLine.add( "Key Identifier" );
        }
        if( exportFieldObj.isReference() ) {
            writeLine.add( "Reference" );
        }
        if( exportFieldObj.isPiece() ) {
            writeLine.add( "ITIP Piece" );
        }
        if( exportFieldObj.isPiece_total() ) {
            writeLine.add( "ITIP Piece Total" );
        }
        if( exportFieldObj.isSerial_number() ) {
            writeLine.add( "Serial Number" );
        }
        if( exportFieldObj.isGtin() ) {
            writeLine.add( "GTIN" );
        }
        if( exportFieldObj.isSscc() ) {
            writeLine.add( "SSCC" );
        }
        if( exportFieldObj.isGln() ) {
            writeLine.add( "GLN" );
        }
        if( exportFieldObj.isGrai() ) {
            writeLine.add( "GRAI" );
        }
        if( exportFieldObj.isGsrn() ) {
            writeLine.add( "GSRN" );
        }
        if( exportFieldObj.isGsrnp() ) {
            writeLine.add( "GSRNP" );
        }
        if( exportFieldObj.isGdti() ) {
            writeLine.add( "GDTI" );
        }
        if( exportFieldObj.isGcn() ) {
            writeLine.add( "GCN" );
        }
        if( exportFieldObj.isGsin() ) {
            writeLine.add( "GSIN" );
        }
        if( exportFieldObj.isItip() ) {
            writeLine.add( "ITIP" );
        }
        if( exportFieldObj.isUpui() ) {
            writeLine.add( "UPUI" );
        }

        if( exportFieldObj.isPgln() ) {
            writeLine.add( "PGLN" );
        }

        if( exportFieldObj.isMemory_bank_state() ) {
            writeLine.add( "User Memory Bank" );
        }


        if( exportFieldObj.isChip_manufacturer() ) {
            writeLine.add( "Chip Make/Manufacturer" );
        }

        if( exportFieldObj.isChip_model() ) {
            writeLine.add( "Chip Model" );
        }

        if( exportFieldObj.isChip_serial_number() ) {
            writeLine.add( "Chip Serial Number" );
        }

        if( exportFieldObj.isChip_size_bits() ) {
            writeLine.add( "Chip Size (Bits)" );
        }

        if( exportFieldObj.isChip_size_bytes() ) {
            writeLine.add( "Chip Size (Bytes)" );
        }

        if( exportFieldObj.isChip_serial_uri() ) {
            writeLine.add( "Chip Serial Uri" );
        }

        return writeLine.toArray( new String[writeLine.size()] );
    }
}
