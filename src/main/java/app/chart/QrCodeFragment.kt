package app.chart

import android.graphics.Bitmap
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ImageView
import androidx.fragment.app.DialogFragment
import app.astro.ChartController
import app.util.DateTimeUtils
import com.fenrevia.fenrevia.MainActivity
import com.fenrevia.fenrevia.R
import com.google.zxing.BarcodeFormat
import com.google.zxing.qrcode.QRCodeWriter
import kotlin.math.roundToInt

/**
 * The framework re-creates the dialog without arguments (the default): it then takes the chart of the
 * re-created main screen, the same person's, when its view is made (the chart page makes it first).
 */
class QrCodeFragment(private var awObjects: ChartController? = null) : DialogFragment() {
    /**
     * The person's record: name, gender, birth date, birth place with its longitude and latitude in
     * whole arc seconds and its time zone, then the current place the same way (read back by
     * ActionRunnable). Also printed on the PDF by HoroscopePdfWriter.
     */
    fun buildQrContent(): String {

        val st = awObjects!!.getState()

        return StringBuilder()
            .apply {
                append("AstroWorld22").append(";")

                append(st.title).append(";")
                append(st.sex).append(";")

                append(DateTimeUtils.formatDateTime(st.current.date)).append(";")
                append(st.current.title).append(";")
                append((st.current.longitude * 3600.0).roundToInt()).append(";")
                append((st.current.latitude * 3600.0).roundToInt()).append(";")
                append(st.current.zoneId).append(";")

                append(st.editorState.title).append(";")
                append((st.editorState.longitude * 3600.0).roundToInt()).append(";")
                append((st.editorState.latitude * 3600.0).roundToInt()).append(";")
                append(st.editorState.zoneId).append(";")

            }
            .toString()
    }

    // Create the ImageView to hold the QR code
    private lateinit var qrImageView: ImageView

    // Inflate the fragment view and return it
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        if (awObjects == null) awObjects = (activity as MainActivity).get_awObjects()
        val view: View = inflater.inflate(R.layout.activity_qr_generator, container, false)

        view.setBackgroundColor(Color.parseColor("#000000"))

        qrImageView = view.findViewById(R.id.img_qr_code)
        val writer = QRCodeWriter()
        val content = buildQrContent()

        try {
            val bitMatrix = writer.encode(content, BarcodeFormat.QR_CODE, 500, 500, null)

            //Create a bitmap and set it to the QR image view
            val width = bitMatrix.width
            val height = bitMatrix.height
            val pixels = IntArray(width * height)
            for (y in 0 until height) {
                val offset = y * width
                for (x in 0 until width) {
                    pixels[offset + x] = if (bitMatrix.get(x, y)) Color.BLACK else Color.WHITE
                }
            }
            val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
            bitmap.setPixels(pixels, 0, width, 0, 0, width, height)

            qrImageView.setImageBitmap(bitmap)

        } catch (e: Exception) {
            e.printStackTrace()
        }

        // Add a button to close the dialog
        val submitButton: ImageButton = view.findViewById(R.id.submitButton)
        submitButton.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                dismiss()
            }
        })


        return view
    }

    // Set the dialog style
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.Theme_FenreVia)
    }
}
