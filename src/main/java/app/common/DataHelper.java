package app.common;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import app.db.BrainTrainingDbHelper;
import com.google.gson.GsonBuilder;
import com.google.gson.InstanceCreator;
import in.pelverex.memory.pojo.AppConfiguration;
import in.pelverex.memory.pojo.Score;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * The app's own static helpers: the app-config parser, a JSON int reader and the score queries.
 */
public class DataHelper {

    /**
     * Periods by spinner position: 0 today, 1 the last seven days, anything else all time.
     */
    public static final int TODAY = 0;
    public static final int THIS_WEEK = 1;

    /**
     * Parses the app-config JSON. Fields the JSON leaves out keep the defaults of a new
     * AppConfiguration.
     */
    public static AppConfiguration parseAppConfig(final Context context, String json) {
        return new GsonBuilder()
                .registerTypeAdapter(AppConfiguration.class, (InstanceCreator<AppConfiguration>) type -> new AppConfiguration(context))
                .create().fromJson(json, AppConfiguration.class);
    }

    /**
     * The int under name, or 0 when it is missing or not a number.
     */
    public static int readInt(JSONObject json, String name) {
        return json.optInt(name);
    }

    /**
     * The last saved score; its id counts the games played. With none saved, a Score with id 0.
     */
    public static Score lastScore(Context context) {
        List<Score> scores = query(context, null, null, "_id desc", 1);
        return scores.isEmpty() ? new Score() : scores.get(0);
    }

    /**
     * The best scores of a mode within the period, best first, at most count of them.
     */
    public static List<Score> bestScores(Context context, int period, int count, int mode) {
        String where = "type = ?";
        String[] args = {String.valueOf(mode)};
        if (period == TODAY || period == THIS_WEEK) {
            where += " and createddate >= ?";
            args = new String[]{String.valueOf(mode), AppHelper.dateOffsetString(period == TODAY ? 0 : -6)};
        }
        return query(context, where, args, "score desc, _id asc", count);
    }

    public static List<Score> query(Context context, String where, String[] args, String order, int count) {
        List<Score> scores = new ArrayList<>();
        BrainTrainingDbHelper helper = null;
        SQLiteDatabase db = null;
        Cursor cursor = null;
        try {
            helper = new BrainTrainingDbHelper(context);
            db = helper.getReadableDatabase();
            cursor = db.query("tbl_score", new String[]{"_id", "level", "score"}, where, args, null, null, order, String.valueOf(count));
            while (cursor.moveToNext()) {
                Score score = new Score();
                score.setId(cursor.getInt(0));
                score.setLevel(cursor.getInt(1));
                score.setScore(cursor.getInt(2));
                scores.add(score);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            BrainTrainingDbHelper.closeCursor(cursor);
            BrainTrainingDbHelper.closeDatabase(db);
            BrainTrainingDbHelper.closeHelper(helper);
        }
        return scores;
    }
}
