/*
 * Shows a wallet holder's ledger statement as an on-screen table and exports it to an Excel
 * workbook or a PDF, each then opened in an external viewer through a FileProvider URI.
 * activityLoaded builds the view model and calls fetchStatement, whose observer stores the
 * server's list in mwalletStatementInfo and hands it to renderStatementTable, which draws the rows
 * and sums the credit and debit totals. Both exports read that same list, and the PDF also reuses
 * the totals, so they reflect the most recent successful fetch. Each export button first checks a
 * storage or media permission; a denial arrives through onRequestPermissionsResult and leads to a
 * dialog pointing to app settings. The date-range filter screen returns through onActivityResult
 * and triggers a new fetch.
 */
package com.ta.jaws.View.Profile

import android.Manifest
import android.app.AlertDialog
import android.app.Application
import android.app.ProgressDialog
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.os.Handler
import android.provider.Settings
import android.util.Log
import android.view.Gravity
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.LinearLayout
import android.widget.TableLayout
import android.widget.TableRow
import android.widget.TextView
import android.widget.Toast
import androidx.annotation.DrawableRes
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.lifecycle.ViewModelProvider
import com.lowagie.text.Document
import com.lowagie.text.Element
import com.lowagie.text.Font
import com.lowagie.text.Image
import com.lowagie.text.Paragraph
import com.lowagie.text.pdf.PdfPTable
import com.lowagie.text.pdf.PdfWriter
import com.ta.jaws.Model.Home.WalletStatementInfo
import com.ta.jaws.Model.Profile.LedgerStatementModel
import com.ta.jaws.Network.AppRepository
import com.ta.jaws.Network.RequestBodies
import com.ta.jaws.R
import com.ta.jaws.Utils.BaseActivity
import com.ta.jaws.Utils.GlobalClass
import com.ta.jaws.Utils.Logical.Converters
import com.ta.jaws.Utils.Logical.Dialogs
import com.ta.jaws.Utils.Logical.Encryption.EncryptionRequest
import com.ta.jaws.Utils.Resource
import com.ta.jaws.Utils.ViewModelProviderFactory
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Locale
import org.apache.poi.hssf.usermodel.HSSFWorkbook
import org.apache.poi.ss.usermodel.BorderStyle
import org.apache.poi.ss.usermodel.Cell
import org.apache.poi.ss.usermodel.CellStyle
import org.apache.poi.ss.usermodel.FillPatternType
import org.apache.poi.ss.usermodel.Row
import org.apache.poi.ss.usermodel.Sheet
import org.apache.poi.ss.usermodel.Workbook
import org.json.JSONObject
import app.notification.WalletStatementViewModel

class WalletLedgerStatement : BaseActivity() {

    /**
     * Both checks read the current Environment.getExternalStorageState() value on each call;
     * writeExcelFile uses them to toast when storage is absent or mounted read-only.
     */
    companion object StorageState {
        fun isExternalStorageMounted(): Boolean {
            val state = Environment.getExternalStorageState()
            return Environment.MEDIA_MOUNTED == state
        }

        fun isExternalStorageReadOnly(): Boolean {
            val state = Environment.getExternalStorageState()
            return Environment.MEDIA_MOUNTED_READ_ONLY == state
        }
    }

    /**
     * Spinner shown while the Excel export waits; startExportWithProgress replaces it on every
     * click and its delayed task dismisses it.
     */
    private var progressDialog: ProgressDialog? = null
    /**
     * Holds the statement rows of the last successful fetch; it is assigned only in the fetch
     * observer, and the table and both exports read it.
     */
    lateinit var mwalletStatementInfo: ArrayList<WalletStatementInfo>
    private var ledgerNote: AppCompatTextView? = null
    private var totalCredit: AppCompatTextView? = null
    private var totalDebit: AppCompatTextView? = null
    private var noStatement: AppCompatTextView? = null
    private var invoicesLayout: LinearLayout? = null
    private var exportExcelButton: AppCompatButton? = null
    private var exportPdfButton: AppCompatButton? = null
    private var tableInvoices: TableLayout? = null
    /**
     * Running sums that renderStatementTable rebuilds on each render and createPdfStatement reads
     * for its totals lines.
     */
    private var totalCreditAmount: Double = 0.0
    private var totalDebitAmount: Double = 0.0
    private var summaryLayout: LinearLayout? = null
    /**
     * Range chosen on the filter screen; it stays null until onActivityResult receives one, since
     * the first fetch takes its range from GlobalClass instead.
     */
    private var fromDate: String? = null
    private var toDate: String? = null
    /**
     * Assigned in activityLoaded; fetchStatement must not run before that, or reading this
     * lateinit property throws.
     */
    lateinit var ministmtVM: WalletStatementViewModel
    /**
     * Name and number are filled in activityLoaded and printed in the PDF heading.
     */
    private var customerName: String? = ""
    private var customerNumber: String? = ""
    private var customerCategory: String? = ""
    private var customeraddress: String? = ""
    /**
     * Request codes keep the export paths apart in onRequestPermissionsResult.
     * STORAGE_PERMISSION_CODE leads to the PDF, and Permission_Code0 and Permission_CodeQ to the
     * workbook, so the PDF's code must stay distinct.
     */
    private val STORAGE_PERMISSION_CODE = 1000
    private val Permission_Code0 = 1002
    private val Permission_CodeQ = 1003

    override fun findViews() {
        // Stretching all columns lets the eight statement columns share the table's full width.
        tableInvoices = findViewById<View>(R.id.tableInvoices) as TableLayout
        tableInvoices?.setStretchAllColumns(true);
        totalCredit = findViewById<View>(R.id.totalcredit) as AppCompatTextView
        totalDebit = findViewById<View>(R.id.totaldebit) as AppCompatTextView
        summaryLayout = findViewById<View>(R.id.linearlayout7) as LinearLayout
        ledgerNote = findViewById<View>(R.id.ledgerNote) as AppCompatTextView
        exportPdfButton = findViewById<View>(R.id.exportpdf) as AppCompatButton
        exportExcelButton = findViewById<View>(R.id.exportexcel) as AppCompatButton
        noStatement = findViewById<View>(R.id.nostatement) as AppCompatTextView
        invoicesLayout = findViewById<View>(R.id.invoices_layout) as LinearLayout
        // The PDF button goes through its own permission check so that a later grant returns to
        // createPdfStatement, while the Excel button goes through requestStoragePermission and the
        // delayed, dialog-backed path.
        exportPdfButton?.setOnClickListener {
            ensurePermissionThenCreatePdf()
        }
        exportExcelButton?.setOnClickListener {
            requestStoragePermission()

        }
    }

    override fun intializeEditableFields() {
        exportPdfButton?.setText(getString(R.string.exportpdf))
        exportExcelButton?.setText(getString(R.string.exportexcel))
    }

    override fun getView(): Int {
        return R.layout.activity_wallet_ledger_statement
    }

    override fun pageTitle(): String {
        return getString(R.string.wallet_ledger_statement)
    }

    override fun isToolBarBackButton(): Boolean {
        return true
    }

    /**
     * The inflated menu carries the filter and rotate items handled in onOptionsItemSelected.
     */
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.tableviewmenu, menu)

        return true
    }

    /**
     * Starts the Excel export at once when the permission is already held; otherwise it requests
     * it with a code that onRequestPermissionsResult maps back to startExportWithProgress.
     */
    private fun requestStoragePermission() {
        // S_V2 is API 32, so on API 33 and later the media-images permission is checked, and on
        // earlier versions WRITE_EXTERNAL_STORAGE. For example, an API 34 device without the grant
        // requests READ_MEDIA_IMAGES with Permission_CodeQ.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.S_V2) {

            if (checkSelfPermission(Manifest.permission.READ_MEDIA_IMAGES) != PackageManager.PERMISSION_GRANTED) {
                // If permission is not granted, request it
                val permissions = arrayOf(Manifest.permission.READ_MEDIA_IMAGES)
                requestPermissions(permissions, Permission_CodeQ)
            } else {
                // If permission is already granted, proceed with your logic
                startExportWithProgress()
            }

        } else {

            if (ContextCompat.checkSelfPermission(
                    this@WalletLedgerStatement, Manifest.permission.WRITE_EXTERNAL_STORAGE
                ) != PackageManager.PERMISSION_GRANTED
            ) {
                // Request permission if not granted
                requestPermissions(
                    arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE),
                    Permission_Code0
                )
            } else {
                // Permission granted, proceed with file creation
                startExportWithProgress()
            }
        }
    }

    /**
     * Uses the same SDK split as requestStoragePermission but with STORAGE_PERMISSION_CODE, so a
     * later grant calls createPdfStatement rather than the Excel path. When the permission is
     * missing it only requests it and returns; the PDF is then written from the permission
     * callback.
     */
    private fun ensurePermissionThenCreatePdf() {


        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.S_V2) {
            if (checkSelfPermission(Manifest.permission.READ_MEDIA_IMAGES) != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(arrayOf(Manifest.permission.READ_MEDIA_IMAGES), STORAGE_PERMISSION_CODE)
                return
            }
            else{
                createPdfStatement()
            }
        } else {
            if (ContextCompat.checkSelfPermission(
                    this@WalletLedgerStatement,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                ) != PackageManager.PERMISSION_GRANTED
            ) {
                requestPermissions(
                    arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE),
                    STORAGE_PERMISSION_CODE
                )
                return
            }
            else{
                createPdfStatement()
            }
        }

    }

    /**
     * Opens this app's system details page, where the user can grant a permission that was denied;
     * the "package" scheme together with packageName identifies the app.
     */
    private fun openAppSettings() {
        val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
        val uri = Uri.fromParts("package", packageName, null)
        intent.data = uri
        startActivity(intent)
    }

    /**
     * Builds the time-stamped workbook name and passes it to writeExcelFile, which chooses the
     * folder itself.
     */
    private fun prepareExcelExport() {

        // GlobalClass.getDate() must return a non-null value in "yyyy-MM-dd HH:mm:ss"; it is
        // reshaped to "dd-MMM-yyyy HH_mm_ss", which keeps colons out of the name, and wrapped as
        // "Ledger Statement <stamp>.xls".
        val fileName =
            "Ledger Statement " + Converters.convertDateFormatFromOneFormatToOther(
                GlobalClass.getDate()!!,
                "yyyy-MM-dd HH:mm:ss",
                "dd-MMM-yyyy HH_mm_ss"
            ) + ".xls"
        val storePath: String = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            getExternalFilesDir(Environment.DIRECTORY_PICTURES).toString()
        } else {
            Environment.getExternalStorageDirectory().toString()
        }
        writeExcelFile(fileName)


    }

    /**
     * Writes one header row and one row per entry of mwalletStatementInfo into an HSSF workbook,
     * saves it, then asks openExcelFile to show it. It returns true only when the write to disk
     * completed without an exception. The storage-state toast does not stop the method; the write
     * is still attempted.
     */
    private fun writeExcelFile(filename: String): Boolean {

// Check for external storage
        if (!StorageState.isExternalStorageMounted() || StorageState.isExternalStorageReadOnly()) {
            Toast.makeText(this, "Storage not available", Toast.LENGTH_LONG).show()
        }

        // From API 26 the file goes to the app's own external Pictures folder; earlier versions
        // use the root of external storage. createPdfStatement chooses its folder by the same
        // rule.
        val fileLocation: String = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            getExternalFilesDir(Environment.DIRECTORY_PICTURES).toString()
        } else {
            Environment.getExternalStorageDirectory().toString()
        }
        // HSSFWorkbook produces the binary .xls format, which matches the file extension and the
        // MIME type used in openExcelFile.
        val workbook: Workbook = HSSFWorkbook()
        val cellStyleHeader: CellStyle = workbook.createCellStyle()
        // Header cells get a solid fill with palette index 50 and a medium bottom border; data
        // cells get only a thin bottom border.
        cellStyleHeader.setFillForegroundColor(50.toShort())
        cellStyleHeader.setFillPattern(FillPatternType.SOLID_FOREGROUND)
        cellStyleHeader.setBorderBottom(BorderStyle.MEDIUM)
        val cellStyleData: CellStyle = workbook.createCellStyle()
        cellStyleData.setBorderBottom(BorderStyle.THIN)

        // Row 0 holds the eight column titles, in the same order as the PDF and on-screen tables.
        val sheet: Sheet = workbook.createSheet("Wallet Ledger Statement")
        var row: Row = sheet.createRow(0)
        var cell: Cell = row.createCell(0)
        cell.setCellValue(" S.No ")
        cell.setCellStyle(cellStyleHeader)
        cell = row.createCell(1)
        cell.setCellValue(" Date ")
        cell.setCellStyle(cellStyleHeader)
        cell = row.createCell(2)
        cell.setCellValue(" Transaction ID ")
        cell.setCellStyle(cellStyleHeader)
        cell = row.createCell(3)
        cell.setCellValue(" Description ")
        cell.setCellStyle(cellStyleHeader)
        cell = row.createCell(4)
        cell.setCellValue(" Status ")
        cell.setCellStyle(cellStyleHeader)
        cell = row.createCell(5)
        cell.setCellValue(" Credits ")
        cell.setCellStyle(cellStyleHeader)
        cell = row.createCell(6)
        cell.setCellValue(" Debits ")
        cell.setCellStyle(cellStyleHeader)
        cell = row.createCell(7)
        cell.setCellValue(" Closing Balance ")
        cell.setCellStyle(cellStyleHeader)
        // POI column widths are in units of 1/256 of a character, so 7500 makes each of the eight
        // columns roughly 29 characters wide.
        for (j in 0 until 8) sheet.setColumnWidth(j, 7500)

        // If no statement has been fetched yet, reading the lateinit list throws here and the
        // catch leaves only the header row. The same happens from the row where a balance is null
        // or not numeric: earlier rows stay and the workbook is still saved.
        try {
            val size: Int = mwalletStatementInfo.size
            var i = 0

            while (i < size) {
                // Data rows start at index 1 because row 0 is the header, so entry i lands in
                // sheet row i + 1 with serial number i + 1.
                row = sheet.createRow(i + 1)
                val sno = (i + 1).toString()
                val trxnDate = mwalletStatementInfo[i].trxnDate
                val transactionid = mwalletStatementInfo[i].transactionID
                val description = mwalletStatementInfo[i].transactionRemarks
                val status = mwalletStatementInfo[i].trxnStatus
                val credit = mwalletStatementInfo[i].credit
                val debit = mwalletStatementInfo[i].debit
                val closingbal = mwalletStatementInfo[i].balance
                // Every cell value is set as text, amounts included, so the sheet receives the
                // strings as the server sent them.
                for (k in 0 until 8) {
                    val cell2: Cell = row.createCell(k)
                    when (k) {
                        0 -> cell2.setCellValue(sno)
                        1 -> cell2.setCellValue(trxnDate)
                        2 -> cell2.setCellValue(transactionid)
                        3 -> cell2.setCellValue(description)
                        4 -> cell2.setCellValue(status)
                        // A null or empty credit or debit is written as "0.00", so these columns
                        // never show a blank.
                        5 -> if (credit != null && credit.isNotEmpty()) {
                            cell2.setCellValue(credit)
                        } else {
                            cell2.setCellValue("0.00")
                        }
                        6 -> if (debit != null && debit.isNotEmpty()) {
                            cell2.setCellValue(debit)
                        } else {
                            cell2.setCellValue("0.00")
                        }
                        // The closing balance is parsed to Double and reformatted by
                        // Converters.ConvertDecimalFormat, whereas credits and debits are copied
                        // as given.
                        7 -> cell2.setCellValue(
                            Converters.ConvertDecimalFormat(
                                closingbal!!.toDouble()
                            ).toString()
                        )
                    }
                    cell2.setCellStyle(cellStyleData)
                }
                i++
            }
        } catch (exception: Exception) {
        }
        // The stream is closed in finally so it is released whether or not the write succeeds; a
        // failure is only logged and leaves success false.
        val file = File("$fileLocation/$filename")
        var fileOutputStream: FileOutputStream? = null
        var success = false
        try {
            fileOutputStream = FileOutputStream(file)
            workbook.write(fileOutputStream)
            Log.w("FileUtils", "Writing file$file")
            success = true
        } catch (e: IOException) {
            Log.w("FileUtils", "Error writing $file", e)
        } catch (e: Exception) {
            Log.w("FileUtils", "Failed to save file", e)
        } finally {
            try {
                fileOutputStream?.close()
            } catch (ex: Exception) {
            }
        }
        // The viewer is launched whatever the write result; openExcelFile checks that the file
        // exists and toasts otherwise.
        openExcelFile(file)
        return success
    }

    /**
     * Chooses the dialog wording by API level: above S_V2 (API 33+) it names Photos and Videos,
     * below Q (API 29) Storage, and from Q through S_V2 Files and media; an API 30 device, for
     * example, gets the third dialog. Only the positive button acts, by opening app settings;
     * Cancel just closes the dialog.
     */
    private fun showPermissionRationale() {
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.S_V2) {
            AlertDialog.Builder(this@WalletLedgerStatement)
                .setTitle("Permission Required")
                .setMessage("Please grant Photos and Videos permission to access external storage in the app settings.")
                .setPositiveButton("Grant Permission") { dialog, which ->
                    openAppSettings()
                }
                .setNegativeButton("Cancel") { dialog, which ->
                }
                .create()
                .show()
        } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            AlertDialog.Builder(this)
                .setTitle("Permission Required")
                .setMessage("Please grant Storage permission to access external storage in the app settings.")
                .setPositiveButton("Grant Permission") { dialog, which ->
                    // Redirect to the app's settings
                    openAppSettings()
                }
                .setNegativeButton("Cancel") { dialog, which ->

                }
                .create()
                .show()
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            AlertDialog.Builder(this@WalletLedgerStatement)
                .setTitle("Permission Required")
                .setMessage("Please grant Files and media permission to access external storage in the app settings.")
                .setPositiveButton("Grant Permission") { dialog, which ->
                    // Redirect to the app's settings
                    openAppSettings()
                }
                .setNegativeButton("Cancel") { dialog, which ->
                }
                .create()
                .show()
        }
    }

    /**
     * Only the three request codes below are handled here. An empty grantResults, which Android
     * returns when the request is interrupted, is treated as a denial.
     */
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == STORAGE_PERMISSION_CODE) {
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // Permission granted, proceed with file creation
                createPdfStatement()

            } else {
                showPermissionRationale()
            }
        } else if (requestCode == Permission_Code0 || requestCode == Permission_CodeQ) {
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // Permission granted, proceed with file creation
                startExportWithProgress()
            } else {
                showPermissionRationale()
            }
        }
    }

    /**
     * Shows a non-cancellable spinner and, after 7000 ms, runs prepareExcelExport and then
     * dismisses the spinner. The export itself runs on the main thread inside the posted task.
     */
    private fun startExportWithProgress() {
        progressDialog = ProgressDialog(this)
        progressDialog!!.setIndeterminateDrawable(getDrawable(R.drawable.progress_dialog_icon_drawable_janaadhaar))
        progressDialog!!.setProgressStyle(ProgressDialog.STYLE_SPINNER)
        progressDialog!!.setMessage("Opening Ledger Statement...")
        progressDialog!!.setCancelable(false)
        progressDialog!!.show()

        // The no-argument Handler binds to the calling thread's looper, here the main thread, so
        // the delayed task runs on the UI thread.
        val handler = Handler()
        val delayInMillis = 7000L // 7 seconds

        handler.postDelayed({
            // The export runs only if this dialog is still showing when the delay ends; a dialog
            // dismissed in between means no file is written.
            if (progressDialog != null && progressDialog!!.isShowing) {
                // Code to be executed after 7 seconds
                prepareExcelExport()
                progressDialog!!.dismiss()
            }
        }, delayInMillis)

    }

    /**
     * Exceptions from the base-class lifecycle hooks are caught and discarded here and in onPause
     * and onStop, so a failure there does not end the activity.
     */
    override fun onResume() {
        try {
            super.onResume()
            viewResumed(this)
        } catch (_: Exception) {

        }
    }

    override fun onPause() {
        try {
            viewPaused()
            super.onPause()
            if (sa != null) sa!!.dismiss()
        } catch (_: Exception) {

        }
    }

    override fun onStop() {
        try {
            viewStopped(this)
            super.onStop()
            if (sa != null) sa!!.dismiss()
        } catch (_: Exception) {

        }
    }

    /**
     * Hands the workbook to an external viewer as an Excel content URI. A missing file gives a
     * "File NotFound" toast and a device without a matching app gives "No Viewer Application
     * Found"; other failures, such as an authority the FileProvider does not serve, are only
     * printed.
     */
    fun openExcelFile(mFilePath: File) {
        try {
            if (mFilePath.exists()) {
                // The authority is the package name plus ".fileprovider"; getUriForFile needs a
                // provider registered under it whose paths include the file's folder, or it
                // throws.
                val targetUri = FileProvider.getUriForFile(
                    this,
                    applicationContext.packageName + ".fileprovider", mFilePath
                )
                val intent = Intent(Intent.ACTION_VIEW)
                intent.setDataAndType(targetUri, "application/vnd.ms-excel")
                // The read grant lets the receiving viewer open the content URI without holding
                // any storage permission of its own.
                intent.flags = Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_ACTIVITY_CLEAR_TOP
                startActivity(intent)
            } else {
                Toast.makeText(this, "File NotFound", Toast.LENGTH_SHORT).show()
            }
        } catch (e: ActivityNotFoundException) {
            Toast.makeText(this, "No Viewer Application Found", Toast.LENGTH_SHORT).show()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Same flow as openExcelFile but with the "application/pdf" type and a path string; the
     * authority is built from the same package name.
     */
    private fun openPdfFile(output_file: String) {
        val file = File(output_file)
        try {
            if (file.exists()) {
                val targetUri = FileProvider.getUriForFile(
                    this,
                    "${application.applicationContext?.packageName}" + ".fileprovider",
                    file
                )
                val intent = Intent(Intent.ACTION_VIEW)
                intent.setDataAndType(targetUri, "application/pdf")
                intent.flags = Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_ACTIVITY_CLEAR_TOP

                startActivity(intent)
            } else {
                Toast.makeText(this, "File NotFound", Toast.LENGTH_SHORT).show()
            }
        } catch (e: ActivityNotFoundException) {
            Toast.makeText(this, "No Viewer Application Found", Toast.LENGTH_SHORT).show()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Builds a com.lowagie Document, fills a PdfPTable with a header row and one row per statement
     * entry, then writes the title, customer details, table, totals and footer to a time-stamped
     * file and opens it. The totals come from the last renderStatementTable call, not from the
     * rows added here. Any exception while writing is only printed, and then no toast or viewer
     * follows.
     */
    private fun createPdfStatement() {

        val document: Document = Document()
        document.addHeader("Ledger Statement", "")

        // The stamp takes the current time in "yyyyMMdd_HHmmss", so each export started in a new
        // second gets its own file name.
        val dateStamp: String =
            SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(System.currentTimeMillis())

        val fileLocation: String? = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            application.getExternalFilesDir(Environment.DIRECTORY_PICTURES).toString()
        } else {
            Environment.getExternalStorageDirectory().toString()

        }
        val output_file = "$fileLocation/" + "$dateStamp" + ".pdf"
        val report_title = Paragraph(
            " Ledger Statement",
            Font(Font.UNDEFINED, 25f, Font.UNDERLINE)
        )
        report_title.alignment = Element.ALIGN_CENTER

        // The leading blank lines add vertical space between the title and the customer name and
        // number lines.
        val bodyinfo: String =
            "\n\n" +
                    "\n\n" +
                    "\n" +
                    "Customer Name:" + customerName + "" +
                    "\n" +
                    "Customer No:" + customerNumber + "" +
                    "\n\n"




        // Relative widths 1, 3, 4, 4, 3, 3, 3, 3 add up to 24, so S.No takes 1/24 of the width and
        // Transaction ID and Description each take 4/24. The array length fixes eight columns, so
        // every eighth addCell completes a row.
        val table = PdfPTable(floatArrayOf(1f, 3f, 4f, 4f, 3f, 3f, 3f, 3f))


        val cellStyle = table.getDefaultCell()
        cellStyle.setHorizontalAlignment(Element.ALIGN_CENTER)

        table.addCell("S.No")
        table.addCell("Date")
        table.addCell("Transaction ID")
        table.addCell("Description")
        table.addCell("Status")
        table.addCell("Credits")
        table.addCell("Debits")
        table.addCell("Closing Balance")

// Set the row header style for the first row (header row)
        table.setHeaderRows(1)

// Apply the style to the first row (header row)
        val rowStyle = table.getRow(0)
        // The eight title cells already exist once they are added, so their background is changed
        // in place; setHeaderRows(1) also repeats this row at the top of each new page.
        for (cell in rowStyle.cells) {
            cell.backgroundColor = java.awt.Color.LIGHT_GRAY
        }
        try {
            // A missing list or an unparsable balance ends the loop through the catch, and the PDF
            // keeps the rows added before that point.
            for (i in 0..mwalletStatementInfo.size - 1) {
                val transactionInfo = mwalletStatementInfo[i]

                table.addCell((i + 1).toString())
                table.addCell(transactionInfo.trxnDate)
                table.addCell(transactionInfo.transactionID)
                table.addCell(transactionInfo.transactionRemarks)
                table.addCell(transactionInfo.trxnStatus)

                // Null or empty credits and debits print as "0.00", matching the Excel export and
                // the screen.
                table.addCell(
                    if (transactionInfo.credit?.isNotEmpty() == true) {
                        transactionInfo.credit!!
                    } else {
                        "0.00"
                    }
                )

                table.addCell(
                    if (transactionInfo.debit?.isNotEmpty() == true) {
                        transactionInfo.debit!!
                    } else {
                        "0.00"
                    }
                )

                // The closing balance must be a non-null numeric string; it goes through
                // Converters.ConvertDecimalFormat as in the workbook.
                table.addCell(
                    Converters.ConvertDecimalFormat(transactionInfo.balance!!.toDouble())
                        .toString()
                )


            }
        } catch (e: Exception) {

        }
        try {

            // The writer must be attached before open(), and content can only be added between
            // open() and close(); close() completes and flushes the file.
            val pdfWriter = PdfWriter.getInstance(document, FileOutputStream(output_file))
            document.open()
            // These use the sums from the last on-screen render, so a PDF made before any render
            // shows the formatted value of 0.0.
            val ledgerLabel = "Total Credits:" + Converters.ConvertDecimalFormat(totalCreditAmount)
            val ledgerLabel1 = "Total Debits:" + Converters.ConvertDecimalFormat(totalDebitAmount)
            val d2: Drawable = resources.getDrawable(R.drawable.tapoweredby)
            val bitmapmm2: Bitmap = (d2 as BitmapDrawable).bitmap
            val streamm2 = ByteArrayOutputStream()
            bitmapmm2.compress(Bitmap.CompressFormat.PNG, 100, streamm2)
            val imageinstm2: Image = Image.getInstance(streamm2.toByteArray())
            imageinstm2.setAbsolutePosition(200f, 750f)
            imageinstm2.scaleAbsolute(850f, 78f)
            document.add(report_title)
            document.add(Paragraph(bodyinfo))
            document.add(table)
            document.add(Paragraph("\n"))
            document.add(Paragraph(ledgerLabel))
            document.add(Paragraph(ledgerLabel1))
            val signature = ""
            document.add(Paragraph(signature))

            val footer =
                "Customer Care Number: 0100-5550100/01 \nEmail: support@wallet.example"
            document.add(Paragraph(footer))
            val d3: Drawable = resources.getDrawable(R.drawable.tapoweredby)


            val bitmapmm3: Bitmap = (d3 as BitmapDrawable).bitmap

            val streamm3 = ByteArrayOutputStream()
            bitmapmm3.compress(Bitmap.CompressFormat.PNG, 100, streamm3)
            val imageinstm3: Image = Image.getInstance(streamm3.toByteArray())
            imageinstm3.setAbsolutePosition(300f, 30F)
            imageinstm3.scaleAbsolute(850f, 78f)

            // Closing before the toast and the viewer launch ensures the file is complete when the
            // viewer reads it.
            document.close()


            Toast.makeText(this, "$dateStamp.pdf\nis saved to\n$output_file",
                Toast.LENGTH_LONG).show()

            openPdfFile(output_file)


        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    /**
     * Sends the statement request for the given range and, on the first call, attaches the
     * observer that handles every later response. The request JSON is encrypted and sent through
     * the view model, and the answer arrives on walletStatementLiveData.
     */
    private fun fetchStatement(fromDate: String?, toDate: String?) {


        val jsonObject = JSONObject()
        jsonObject.put("ApplicationType", "1")
        // The geolocation, mobile number, session ID and device ID must all be set in GlobalClass
        // before a fetch; a null among them throws here, before any request is sent. A null
        // FromDate or ToDate is left out, because JSONObject.put with a null value removes the
        // key.
        jsonObject.put("GeoLocation", GlobalClass.getGeoLocation1()!!)
        jsonObject.put("Mobilenumber", GlobalClass.mobilenumber!!)
        jsonObject.put("Platform", "2")
        jsonObject.put("ReqType", "Jan_Aadhaar_eWallet_Statement")
        jsonObject.put("SessionID", GlobalClass.sessionID!!)
        jsonObject.put("MachineID", GlobalClass.getDeviceID1()!!)
        jsonObject.put("FromDate", fromDate)
        jsonObject.put("ToDate", toDate)

        // The payload is the JSON string encrypted by encryptData, sent together with the result
        // of encryptSessionKey; both must be non-null when the request body is built.
        val encryptionRequest = EncryptionRequest(this)
        val encryptedParam =
            encryptionRequest.encryptData(jsonObject.toString())
        val encryptedData =
            encryptionRequest.encryptSessionKey()

        // The shared progress dialog opens before the call and is hidden in the Success and Error
        // branches.
        Dialogs.showProgressDialog(this)
        val requestBody = RequestBodies.RequestBody(encryptedData!!, encryptedParam!!, "2")
        ministmtVM.fetchWalletStatement(requestBody)
        // The LiveData belongs to the view model, so an observer already exists when a second
        // fetch follows a filter change; adding another would run this handler twice for each
        // response. Using this activity as owner also stops delivery once it is destroyed.
        if (!ministmtVM.walletStatementLiveData.hasObservers()) ministmtVM.walletStatementLiveData.observe(this) { response ->
            when (response) {
                is Resource.Success -> {
                    response.data?.let { serverResult ->
                        Dialogs.hideProgressDialog()
                        // Response code 99723 shows the logout alert in place of the statement,
                        // and nothing else from that response is used.
                        if (serverResult.responseCode.equals("99723", ignoreCase = true)) {
                            Dialogs.showLogoutAlert(this)
                            return@let
                        }

                        // Any response code four characters long counts as a statement to show; a
                        // code of another length, or a null one, goes to the warning dialog with
                        // the server's message.
                        if (serverResult.responseCode?.length == 4) {
                            summaryLayout!!.visibility = View.VISIBLE
                            mwalletStatementInfo = serverResult.walletStatementInfo!!
                            // Old rows are cleared first, so a new range replaces the table
                            // instead of adding its header and rows below the previous ones.
                            tableInvoices!!.removeAllViewsInLayout()
                            val count = tableInvoices!!.childCount
                            for (i in 0..count - 1) {
                                tableInvoices!!.removeView(tableInvoices!!.getChildAt(i))
                            }
                            // The list passed here is non-null, since the !! above throws for a
                            // missing list.
                            renderStatementTable(walletStatementInfo = mwalletStatementInfo)

                        } else {
                            Dialogs.showWarningAlertwithFinish(
                                this@WalletLedgerStatement,
                                "",
                                serverResult.message,
                                getString(R.string.dismiss),
                                false,
                                false
                            )
                        }
                    }
                }

                is Resource.Error -> {
                    // Errors close the progress dialog and show the message only when it is
                    // non-null.
                    Dialogs.hideProgressDialog()
                    response.message?.let { message ->
                        Dialogs.showErrorMessagewithFinish(
                            this@WalletLedgerStatement,
                            getString(R.string.oops),
                            message,
                            false
                        )
                    }
                }

                is Resource.Loading -> {

                }
            }
        }
    }
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {

            super.onActivityResult(requestCode, resultCode, data)
            // The filter answers 150 only when a range was applied, so going back without one does
            // not fetch.
            if (requestCode == 150 && resultCode == 150) {
                val fD = data?.getStringExtra("Fromdate");
                fromDate=fD;
                val tD = data?.getStringExtra("Todate");
                toDate=tD;
                try {
                    // Saving the range in GlobalClass lets activityLoaded reuse it the next time
                    // this screen loads.
                    GlobalClass.setFromDate(fromDate);
                    GlobalClass.setToDate(toDate);
                }
                catch (e:Exception){

                }
                fetchStatement(
                    fromDate = fromDate,
                    toDate = toDate
                )
            }

    }

    /**
     * Request code 150 is the one onActivityResult checks, so the filter's result leads to a new
     * fetch.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.ledgerstatement) {
            val intent = Intent(this@WalletLedgerStatement, LedgerStatementFilter::class.java)
            startActivityForResult(intent, 150)
            return true
        } else if (item.itemId == R.id.rotate) {
            // Rotate switches between locked portrait and locked landscape: from portrait it locks
            // landscape, otherwise portrait, and that lock stays until the item is tapped again.
            requestedOrientation = if (resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
                ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
            } else {
                ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            }
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Runs the first fetch with the range last saved in GlobalClass. ministmtVM is assigned before
     * fetchStatement because that call uses it.
     */
    override fun activityLoaded() {
        val repository = AppRepository()
        val application: Application = this.application
        val providerFactory = ViewModelProviderFactory(application, repository)
        // The factory supplies the application and repository the view model needs; obtaining it
        // through ViewModelProvider returns the same instance across configuration changes such as
        // the rotate action.
        ministmtVM = ViewModelProvider(this, providerFactory).get(
            WalletStatementViewModel::class.java
        )
        // Read once here, so the PDF shows the name and number held when the screen loaded.
        customerName = GlobalClass.getWalletHolderName1()
        customerNumber = GlobalClass.mobilenumber
        fetchStatement(
            fromDate = GlobalClass.getFromDate(),
            toDate = GlobalClass.getToDate()
        )

    }

    /**
     * Draws the statement into tableInvoices and sets the total labels, or shows the empty message
     * instead. Only a non-null empty list counts as empty; a null list takes the table branch.
     */
    fun renderStatementTable(walletStatementInfo: ArrayList<WalletStatementInfo>?) {
        if (walletStatementInfo != null && walletStatementInfo.isEmpty()) {
            tableInvoices?.visibility = View.GONE
            exportExcelButton?.visibility = View.GONE
            exportPdfButton?.visibility = View.GONE
            totalDebit?.visibility = View.GONE
            totalCredit?.visibility = View.GONE
            noStatement?.visibility = View.VISIBLE
            noStatement?.text = getString(R.string.noledgerstatement)

            invoicesLayout?.visibility = View.GONE

        } else {
            tableInvoices?.visibility = View.VISIBLE
            exportExcelButton?.visibility = View.VISIBLE
            exportPdfButton?.visibility = View.VISIBLE
            totalDebit?.visibility = View.VISIBLE
            totalCredit?.visibility = View.VISIBLE
            noStatement?.visibility = View.GONE
            invoicesLayout?.visibility = View.VISIBLE

            try {
                // Totals restart at zero on each render, so a new range does not add to the
                // previous sums.
                totalCreditAmount = 0.0
                totalDebitAmount = 0.0
                // The header row is rebuilt on every render because the fetch observer clears the
                // table first.
                val tbrow0 = TableRow(this)
                val tv0 = TextView(this)
                tv0.text = getString(R.string.sno)
                tv0.gravity = Gravity.CENTER
                tv0.setTextColor(resources.getColor(R.color.primary_text))
                tv0.setTypeface(null, Typeface.BOLD)
                tv0.setTextSize(10F)
                applyCellBackground(R.drawable.table_cell_bg, tv0, this)
                tbrow0.addView(tv0)
                val tv1 = TextView(this)
                tv1.text = getString(R.string.dateheading)
                tv1.gravity = Gravity.CENTER
                tv1.setTextColor(resources.getColor(R.color.primary_text))
                tv1.setTypeface(null, Typeface.BOLD)
                tv1.setTextSize(10F)
                applyCellBackground(R.drawable.table_cell_bg, tv1, this)
                tbrow0.addView(tv1)
                val tv2 = TextView(this)
                tv2.text = getString(R.string.transactionid)
                tv2.gravity = Gravity.CENTER
                tv2.setTextColor(resources.getColor(R.color.primary_text))
                tv2.setTypeface(null, Typeface.BOLD)
                tv2.setTextSize(10F)
                applyCellBackground(R.drawable.table_cell_bg, tv2, this)
                tbrow0.addView(tv2)
                val tv3 = TextView(this)
                tv3.text = getString(R.string.descriptionheading)
                tv3.gravity = Gravity.CENTER
                tv3.setTextColor(resources.getColor(R.color.primary_text))
                tv3.setTypeface(null, Typeface.BOLD)
                tv3.setTextSize(10F)
                applyCellBackground(R.drawable.table_cell_bg, tv3, this)
                tbrow0.addView(tv3)
                val tv4 = TextView(this)
                tv4.text = getString(R.string.statusheading)
                tv4.gravity = Gravity.CENTER
                tv4.setTextColor(resources.getColor(R.color.primary_text))
                tv4.setTypeface(null, Typeface.BOLD)
                tv4.setTextSize(10F)
                applyCellBackground(R.drawable.table_cell_bg, tv4, this)
                tbrow0.addView(tv4)
                val tv5 = TextView(this)
                tv5.text = getString(R.string.creditwithrupee)
                tv5.gravity = Gravity.CENTER
                // The credit title is green and the debit title red, matching the colours of their
                // data cells below.
                tv5.setTextColor(resources.getColor(R.color.green_light))
                tv5.setTypeface(null, Typeface.BOLD)
                tv5.setTextSize(10F)
                applyCellBackground(R.drawable.table_cell_bg, tv5, this)
                tbrow0.addView(tv5)
                val tv6 = TextView(this)
                tv6.text = getString(R.string.debitwithrupee)
                tv6.gravity = Gravity.CENTER
                tv6.setTextColor(resources.getColor(R.color.cb_errorRed))
                tv6.setTypeface(null, Typeface.BOLD)
                tv6.setTextSize(10F)
                applyCellBackground(R.drawable.table_cell_bg, tv6, this)
                tbrow0.addView(tv6)
                val tv7 = TextView(this)
                tv7.text = getString(R.string.closingbalwithrupee)
                tv7.gravity = Gravity.CENTER
                tv7.setTextColor(resources.getColor(R.color.primary_text))
                tv7.setTypeface(null, Typeface.BOLD)
                tv7.setTextSize(10F)
                applyCellBackground(R.drawable.table_cell_bg, tv7, this)
                tbrow0.addView(tv7)
                applyCellBackground(R.drawable.bg_rectangle, tbrow0, this)
                tableInvoices?.addView(tbrow0)
                val ledgerArr = arrayOfNulls<LedgerStatementModel>(walletStatementInfo!!.size)
                val arrSize = checkNotNull(walletStatementInfo.size)
                var i = 0

                // One TableRow per entry, with the same eight columns as the header, and serial
                // numbers starting at 1.
                while (i < arrSize) {
                    val tbrow = TableRow(this)
                    tbrow.setBackgroundResource(R.drawable.table_row_bg)
                    val sno = "" + (i + 1)
                    val transactiondate = walletStatementInfo[i].trxnDate
                    val transactionid = walletStatementInfo[i].transactionID
                    val description = walletStatementInfo[i].transactionRemarks
                    val status = walletStatementInfo[i].trxnStatus
                    val credit = walletStatementInfo[i].credit
                    val debit = walletStatementInfo[i].debit
                    val balance = walletStatementInfo[i].balance

                    // Null or blank amounts add nothing; for credits "100.50", "" and "20" the
                    // total becomes 120.5. A value that is not a number throws, ending the loop
                    // through the catch with the rows drawn so far and without updating the total
                    // labels.
                    if (credit != null && credit.isNotEmpty()) {
                        totalCreditAmount = totalCreditAmount + credit.toDouble()
                    } else {
                        totalCreditAmount = totalCreditAmount + 0.0
                    }
                    if (debit != null && debit.isNotEmpty()) {
                        totalDebitAmount = totalDebitAmount + debit.toDouble()
                    } else {
                        totalDebitAmount = totalDebitAmount + 0.0
                    }

                    val c1 = TextView(this)
                    c1.text = sno
                    c1.textSize = 10f
                    c1.setTextColor(Color.BLACK)
                    c1.gravity = Gravity.CENTER
                    c1.setPadding(5, 5, 5, 5)
                    applyCellBackground(R.drawable.table_cell_bg, c1, this)
                    tbrow.addView(c1)
                    val val2 = TextView(this)
                    val2.text = transactiondate
                    val2.textSize = 10f
                    val2.setTextColor(Color.BLACK)
                    val2.gravity = Gravity.CENTER
                    val2.setPadding(5, 5, 5, 5)
                    applyCellBackground(R.drawable.table_cell_bg, val2, this)
                    tbrow.addView(val2)
                    val val3 = TextView(this)
                    val3.text = transactionid
                    val3.textSize = 10f
                    val3.setTextColor(Color.BLACK)
                    // Transaction ID and description are left-aligned, while the other columns are
                    // centred.
                    val3.gravity = Gravity.LEFT
                    val3.setPadding(5, 5, 5, 5)
                    applyCellBackground(R.drawable.table_cell_bg, val3, this)
                    tbrow.addView(val3)
                    val val4 = TextView(this)
                    val4.text = description
                    val4.textSize = 10f
                    val4.setTextColor(Color.BLACK)
                    val4.gravity = Gravity.LEFT
                    val4.setPadding(5, 5, 5, 5)
                    applyCellBackground(R.drawable.table_cell_bg, val4, this)
                    tbrow.addView(val4)
                    val val5 = TextView(this)
                    val5.text = status
                    val5.textSize = 10f
                    val5.setTextColor(Color.BLACK)
                    val5.gravity = Gravity.CENTER
                    val5.setPadding(5, 5, 5, 5)
                    applyCellBackground(R.drawable.table_cell_bg, val5, this)
                    tbrow.addView(val5)
                    val val6 = TextView(this)
                    if (credit != null && credit.isNotEmpty()) {
                        val6.text = credit
                    } else {
                        val6.text = "0.00"
                    }
                    val6.textSize = 10f
                    val6.setTextColor(resources.getColor(R.color.green_light))
                    val6.gravity = Gravity.CENTER
                    val6.setTypeface(null, Typeface.BOLD)
                    val6.setPadding(5, 5, 5, 5)
                    applyCellBackground(R.drawable.table_cell_bg, val6, this)
                    tbrow.addView(val6)
                    val val7 = TextView(this)
                    if (debit != null && debit.isNotEmpty()) {
                        val7.text = debit
                    } else {
                        val7.text = "0.00"
                    }
                    val7.textSize = 10f
                    val7.setTextColor(resources.getColor(R.color.cb_errorRed))
                    val7.gravity = Gravity.CENTER
                    val7.setPadding(5, 5, 5, 5)
                    applyCellBackground(R.drawable.table_cell_bg, val7, this)
                    tbrow.addView(val7)
                    val val8 = TextView(this)
                    val8.text = String.format(
                        "%s",
                        Converters.ConvertDecimalFormat(balance?.toDouble())
                    )
                    val8.textSize = 10f
                    val8.setTextColor(Color.BLACK)
                    val8.gravity = Gravity.CENTER
                    val8.setPadding(5, 5, 5, 5)
                    applyCellBackground(R.drawable.table_cell_bg, val8, this)
                    tbrow.addView(val8)
                    tableInvoices?.addView(tbrow)
                    i++
                }
                // The labels show the sums from this render; createPdfStatement reads the same
                // fields for its totals.
                totalCredit?.text = getString(R.string.totalcredits) + " " + Converters.ConvertDecimalFormat(
                    totalCreditAmount!!.toDouble()
                )
                totalDebit?.text = getString(R.string.totaldebits) + " " + Converters.ConvertDecimalFormat(
                    totalDebitAmount!!.toDouble()
                )
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Sets a drawable resource as the view's background; the context must not be null, since it is
     * forced with !!.
     */
    fun applyCellBackground(
        @DrawableRes backgroundResId: Int,
        layout: View,
        context: Context?
    ) {
        layout.background = ContextCompat.getDrawable(context!!, backgroundResId)
    }

}
