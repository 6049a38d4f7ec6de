/*
 * Supplies Coil with image data from local files. The nested factory creates one fetcher for each
 * File request. That fetcher returns an okio-backed source, a MIME type looked up from the file
 * extension, and DISK as the data source.
 */
package l1

import android.webkit.MimeTypeMap
import coil.ImageLoader
import coil.decode.DataSource
import coil.decode.ImageSource
import coil.fetch.FetchResult
import coil.fetch.Fetcher
import coil.fetch.SourceResult
import coil.request.Options
import okio.Path.Companion.toOkioPath
import java.io.File

/**
 * A [Fetcher] that reads a [File] from disk through okio.
 */
class i_2(private val a: File) : Fetcher {

    override suspend fun fetch(): FetchResult {
        return SourceResult(
            source = ImageSource(a.toOkioPath()),
            mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(a.extension),
            dataSource = DataSource.DISK
        )
    }

    class a_2: Fetcher.Factory<File>{
        override fun create(file: File, options: Options, imageLoader: ImageLoader): Fetcher {
            return i_2(file)
        }
    }
}
