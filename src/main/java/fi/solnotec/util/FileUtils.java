package fi.solnotec.util;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class FileUtils {

    /**
     * Chunk size for reads of unknown length, and the largest step between progress callbacks in
     * the sized variant.
     */
    private static final int DEFAULT_BUFFER_SIZE = 2048;

    public interface ProgressListener {

        /**
         * Called after every block read.
         *
         * @param bytesDone  Number of bytes read.
         * @param bytesTotal Total bytes required. -1 if unknown.
         */
        public void onProgressUpdate(int bytesDone, int bytesTotal);
    }

    /**
     * Read complete stream into byte array. Calling function must take care of closing
     * the passed stream.
     *
     * @param is stream from where to read
     * @return byte array consisting whole data in stream
     * @throws IOException might come from the stream input/output
     */
    public static byte[] readFully(InputStream is) throws IOException {
        ByteArrayOutputStream os = null;
        try {
            os = new ByteArrayOutputStream();
            byte[] temp = new byte[DEFAULT_BUFFER_SIZE];
            int readBytes;
            // Reads until end of stream, and the caller still owns and closes is. A 5000-byte
            // stream is typically read as 2048, 2048 and 904 bytes.
            while ((readBytes = is.read(temp)) != -1) {
                os.write(temp, 0, readBytes);
            }
            return os.toByteArray();

        } finally {
            // Closing a ByteArrayOutputStream has no effect, and the returned array is a copy.
            os.close();
        }
    }


    /**
     * Reads previously unknown count of bytes and calls registered callback
     * with the read progress after every block is read.
     */
    public static byte[] readFully(InputStream is, ProgressListener listener) throws IOException {
        ByteArrayOutputStream os = null;
        try {
            os = new ByteArrayOutputStream();
            byte[] temp = new byte[DEFAULT_BUFFER_SIZE];

            int readBytes = 0;
            int offset = 0;
            while ((readBytes = is.read(temp)) != -1) {
                os.write(temp, 0, readBytes);
                offset += readBytes;

                // bytesDone is cumulative, so the same stream reports 2048, 4096 and 5000;
                // bytesTotal is always -1 here.
                listener.onProgressUpdate(offset, -1);
            }
            return os.toByteArray();

        } finally {
            os.close();
        }
    }


    /**
     * Called when number of bytes is known. Calling function must take care of closing
     * the passed stream.
     */
    public static byte[] readFully(InputStream is, int size) throws IOException {
        int offset = 0;
        int readBytes = 0;

        // The array always holds exactly size bytes, and if the stream ends early the rest stays
        // zero. A size of 0 returns an empty array without reading.
        byte[] outbuf = new byte[size];

        while (offset < size) {
            readBytes = is.read(outbuf, offset, (size - offset));
            if (readBytes == -1) {
                break;
            }
            offset += readBytes;
        }
        return outbuf;
    }


    /**
     * Called when number of bytes is known. Calling function must take care of closing
     * the passed stream.
     */
    public static byte[] readFully(InputStream is, ProgressListener listener, int totalSize) throws IOException {
        int bufsize = DEFAULT_BUFFER_SIZE;
        int offset = 0;
        int readBytes = 0;

        byte[] outbuf = new byte[totalSize];

        while (offset < totalSize) {
            // Capping each read at bufsize guarantees a callback at least every 2048 bytes, so
            // 5000 bytes give at least three callbacks, the last reporting 5000 of 5000.
            if (totalSize - offset > bufsize) {
                readBytes = is.read(outbuf, offset, bufsize);
            } else {
                readBytes = is.read(outbuf, offset, (totalSize - offset));
            }
            if (readBytes == -1) {
                break;
            }

            offset += readBytes;
            listener.onProgressUpdate(offset, totalSize);
        }

        return outbuf;
    }


    /**
     * Load file in byte[] array.
     *
     * @param file Source file
     * @return Byte[] array
     * @throws FileNotFoundException
     * @throws IOException
     */
    public static byte[] loadFile(File file) throws FileNotFoundException, IOException {

        FileInputStream fis = null;
        try {
            fis = new FileInputStream(file);
            // The array is sized from the length at open time, so bytes added to the file later
            // are not read.
            return readFully(fis, (int) file.length());

        } finally {
            if (fis != null) {
                fis.close();
            }
        }
    }


    /**
     * Save byte[] array to file
     *
     * @param content   Array to be stored
     * @param overwrite Overwrite existing file
     * @return True if store operation was success
     * @throws FileNotFoundException
     * @throws IOException
     */
    public static boolean saveFile(File file, byte[] content, boolean overwrite) throws FileNotFoundException, IOException {
        FileOutputStream fos = null;
        try {
            fos = getFileOutputStream(file, overwrite);
            // Null means the path is a directory, or an existing file with overwrite false;
            // nothing is written.
            if (fos == null) {
                return false;
            }
            fos.write(content);

        } finally {
            if (fos != null) {
                fos.close();
            }
        }
        return true;
    }


    /**
     * Opens an output stream to the file, or returns null if the path is a directory
     * or an existing file that must not be overwritten.
     */
    private static FileOutputStream getFileOutputStream(File file, boolean overwrite) throws FileNotFoundException {
        FileOutputStream res = null;

        // A path that does not exist yet falls through to the end and is created.
        if (file.isFile()) {
            if (!overwrite) {
                return res;
            } else {
                file.delete();
            }
        } else if (file.isDirectory()) {
            return res;
        }

        res = new FileOutputStream(file);

        return res;
    }
}
