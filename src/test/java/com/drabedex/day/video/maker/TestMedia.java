package com.drabedex.day.video.maker;

import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * The device's media for tests: a MediaStore that lists the files a test makes (pictures drawn here,
 * songs and clips made with ffmpeg), and a way to let the main looper run while work goes on.
 */
public class TestMedia extends ContentProvider {
    public static final List<Map<String, Object>> rows = new ArrayList<>();

    /** Registers the media store; each test starts with an empty one. */
    public static void install() {
        rows.clear();
        Robolectric.setupContentProvider(TestMedia.class, MediaStore.AUTHORITY);
    }

    /** Adds a row of a kind ("images", "audio" or "video") with the file path and the given columns. */
    public static Uri add(String kind, File file, Object... columns) {
        Map<String, Object> row = new TreeMap<>();
        row.put("kind", kind);
        row.put(MediaStore.MediaColumns._ID, (long) rows.size() + 1);
        row.put(MediaStore.MediaColumns.DATA, file.getAbsolutePath());
        row.put(MediaStore.MediaColumns.TITLE, file.getName().replaceFirst("\\.[^.]*$", ""));
        row.put(MediaStore.MediaColumns.DATE_ADDED, (long) rows.size());
        for (int i = 0; i < columns.length; i += 2) {
            row.put((String) columns[i], columns[i + 1]);
        }
        rows.add(row);
        return Uri.parse("content://media/external/" + kind + "/media/" + rows.size());
    }

    /** A picture file filled with one colour and a black square whose place tells pictures apart. */
    public static File picture(File dir, String name, int color, int size) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        Canvas canvas = new Canvas(bitmap);
        android.graphics.Paint paint = new android.graphics.Paint();
        paint.setColor(Color.BLACK);
        canvas.drawRect(0, 0, size / 4f, size / 4f, paint);
        File file = new File(dir, name);
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /** Runs Debian's ffmpeg with the given arguments (after -y), e.g. to make a song or a clip. */
    public static File ffmpeg(File out, String... args) throws Exception {
        List<String> command = new ArrayList<>(List.of("ffmpeg", "-v", "error", "-y"));
        command.addAll(List.of(args));
        command.add(out.getAbsolutePath());
        out.getParentFile().mkdirs();
        Process process = new ProcessBuilder(command).inheritIO().start();
        if (process.waitFor() != 0) {
            throw new IllegalStateException("ffmpeg failed: " + command);
        }
        return out;
    }

    /** A sine tone of the given length in seconds. */
    public static File song(File out, int seconds) throws Exception {
        return ffmpeg(out, "-f", "lavfi", "-i", "sine=f=440:d=" + seconds, "-ac", "1", "-b:a", "32k");
    }

    /** A clip with moving test pictures and a tone, of the given length in seconds. */
    public static File clip(File out, int seconds) throws Exception {
        return ffmpeg(out, "-f", "lavfi", "-i", "testsrc=s=160x120:r=25:d=" + seconds, "-f", "lavfi", "-i",
                "sine=f=330:d=" + seconds, "-c:v", "libx264", "-preset", "ultrafast", "-pix_fmt", "yuv420p", "-shortest");
    }

    /** Item i of a RecyclerView stand-in, which holds its items in a grid inside a scroller. */
    public static View item(View list, int i) {
        return grid(list).getChildAt(i);
    }

    public static int count(View list) {
        return grid(list).getChildCount();
    }

    static ViewGroup grid(View list) {
        return (ViewGroup) ((ViewGroup) ((ViewGroup) list).getChildAt(0)).getChildAt(0);
    }

    /** Tells the MediaPlayer shadow the length of a file it plays, as a device knows it. */
    public static void playable(String path, int millis) {
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(millis, 0));
    }

    /** Lets the main looper run, and background threads post to it, until the condition holds. */
    public static boolean waitFor(java.util.function.BooleanSupplier condition, long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return true;
            }
            Thread.sleep(50);
        }
        shadowOf(Looper.getMainLooper()).idle();
        return condition.getAsBoolean();
    }

    /** A path such as /external/images/media/3 or /external/audio/media names the kind and maybe a row. */
    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        List<String> segments = uri.getPathSegments();
        String kind = segments.size() > 1 ? segments.get(1) : "";
        String id = segments.size() > 3 ? segments.get(3) : selectionArgs != null && selectionArgs.length == 1 ? selectionArgs[0] : null;
        MatrixCursor cursor = new MatrixCursor(projection);
        for (Map<String, Object> row : rows) {
            if (row.get("kind").equals(kind) && (id == null || String.valueOf(row.get(MediaStore.MediaColumns._ID)).equals(id))) {
                Object[] values = new Object[projection.length];
                for (int i = 0; i < projection.length; i++) {
                    values[i] = row.get(projection[i]);
                }
                cursor.addRow(values);
            }
        }
        return cursor;
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
