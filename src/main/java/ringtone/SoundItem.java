/*
 * Holds one sound of the picker and resolves the Uri of a picked sound to a file-system path.
 * getPath tries four cases in order: a file Uri, an external-storage document, a media document
 * looked up in the MediaStore files table, and any other content Uri queried directly for its data
 * column. Anything left over raises UnsupportedUriException, and a query denied for lack of
 * permission raises StoragePermissionException.
 */
package ringtone;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

import util.ResourceUtils;

/** One sound of the ringtone picker. */
public class SoundItem {
    public String code;
    public String title;
    public long id;
    public SoundSource source;
    public String duration;

    /** The file-system path of a picked sound. */
    public static String getPath(Context ctx, Uri uri) throws StoragePermissionException, UnsupportedUriException {
        if ("file".equals(uri.getScheme()))
            return uri.getPath();
        Uri table = uri;
        String selection = null;
        String[] args = null;
        if ("com.android.externalstorage.documents".equals(uri.getAuthority())) {
            // A document id such as "primary:Music/a.mp3" splits into a volume and a relative
            // path, giving the external storage root plus "/Music/a.mp3". Any volume other than
            // primary is rejected.
            String[] id = DocumentsContract.getDocumentId(uri).split(":", 2);
            if (id.length == 2 && "primary".equalsIgnoreCase(id[0]))
                return ResourceUtils.getExternalStorageDirectory() + "/" + id[1];
            throw new UnsupportedUriException(uri.toString());
        }
        if ("com.android.providers.media.documents".equals(uri.getAuthority())) {
            table = MediaStore.Files.getContentUri("external");
            selection = "_id=?";
            // Only the part after the colon, the row id, is used as the selection argument against
            // the files table.
            args = new String[]{DocumentsContract.getDocumentId(uri).split(":", 2)[1]};
        }
        if ("content".equals(uri.getScheme())) {
            try (Cursor c = ctx.getContentResolver().query(table, new String[]{MediaStore.MediaColumns.DATA}, selection, args, null)) {
                // A null cursor, an empty result or a null data value falls through to the
                // UnsupportedUriException at the end.
                if (c != null && c.moveToFirst() && c.getString(0) != null)
                    return c.getString(0);
            } catch (SecurityException e) {
                // Wraps the denial so that callers can tell a missing permission apart from an
                // unreadable Uri.
                throw new StoragePermissionException(e);
            } catch (IllegalArgumentException e) {
                // no file-system path column
            }
        }
        throw new UnsupportedUriException(uri.toString());
    }
}
