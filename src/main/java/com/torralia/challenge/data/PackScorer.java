package com.torralia.challenge.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.torralia.challenge.packs.PackInfo;

/**
 * The player's progress: one row per challenge of a pack, one per level with its completion and
 * best move count, kept in an SQLite database.
 */
public class PackScorer extends SQLiteOpenHelper {

	private static final String DATABASE_NAME = "progress.db";
	private static final int DATABASE_VERSION = 1;
	private static final String LEVEL_WHERE = "challenge_id = ? AND level = ?";

	public PackScorer(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE challenges (_id INTEGER PRIMARY KEY AUTOINCREMENT, pack TEXT NOT NULL,"
				+ " name TEXT NOT NULL, UNIQUE (pack, name))");
		db.execSQL("CREATE TABLE levels (challenge_id INTEGER NOT NULL, level INTEGER NOT NULL,"
				+ " completed INTEGER NOT NULL DEFAULT 0, best_moves INTEGER NOT NULL DEFAULT 0,"
				+ " PRIMARY KEY (challenge_id, level))");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	/** The challenge's row id, inserted when new. */
	public long getChallengeId(String packName, String challengeName) {
		SQLiteDatabase db = getWritableDatabase();
		Cursor cursor = db.rawQuery("SELECT _id FROM challenges WHERE pack = ? AND name = ?",
				new String[] {packName, challengeName});
		try {
			if (cursor.moveToFirst()) {
				return cursor.getLong(0);
			}
		} finally {
			cursor.close();
		}
		ContentValues values = new ContentValues();
		values.put("pack", packName);
		values.put("name", challengeName);
		return db.insert("challenges", null, values);
	}

	/** Adds the level when absent; a level already there keeps its progress. */
	public void addLevel(int challengeId, int levelId, boolean completed) {
		ContentValues values = new ContentValues();
		values.put("challenge_id", challengeId);
		values.put("level", levelId);
		values.put("completed", completed ? 1 : 0);
		getWritableDatabase().insertWithOnConflict("levels", null, values, SQLiteDatabase.CONFLICT_IGNORE);
	}

	public int getBestMoves(String packId, String challengeName, int levelId) {
		return (int) queryLong("SELECT best_moves FROM levels WHERE " + LEVEL_WHERE,
				levelArgs(packId, challengeName, levelId));
	}

	public void setBestMoves(String packId, String challengeName, int levelId, int moves) {
		ContentValues values = new ContentValues();
		values.put("best_moves", moves);
		updateLevel(packId, challengeName, levelId, values);
	}

	public void setCompleted(String packId, String challengeName, int levelId, boolean completed) {
		ContentValues values = new ContentValues();
		values.put("completed", completed ? 1 : 0);
		updateLevel(packId, challengeName, levelId, values);
	}

	/** True once the level is completed. */
	public boolean isUnlocked(String packId, String challengeName, int levelId) {
		return queryLong("SELECT completed FROM levels WHERE " + LEVEL_WHERE,
				levelArgs(packId, challengeName, levelId)) > 0;
	}

	/** How many of the challenge's levels with an id up to limit are completed. */
	public int countCompleted(String packId, String challengeName, int limit) {
		return (int) queryLong("SELECT COUNT(*) FROM levels WHERE challenge_id = ? AND level <= ? AND completed = 1",
				levelArgs(packId, challengeName, limit));
	}

	/** How many of the pack's levels are completed. */
	public long score(PackInfo pack) {
		return queryLong("SELECT COUNT(*) FROM levels JOIN challenges ON challenge_id = challenges._id"
				+ " WHERE challenges.pack = ? AND completed = 1", new String[] {pack.getId()});
	}

	private String[] levelArgs(String packId, String challengeName, int levelId) {
		return new String[] {String.valueOf(getChallengeId(packId, challengeName)), String.valueOf(levelId)};
	}

	/** Updates the level's row, adding it first when absent. */
	private void updateLevel(String packId, String challengeName, int levelId, ContentValues values) {
		String[] args = levelArgs(packId, challengeName, levelId);
		addLevel(Integer.parseInt(args[0]), levelId, false);
		getWritableDatabase().update("levels", values, LEVEL_WHERE, args);
	}

	/** The first column of the first row, or 0 when there is none. */
	private long queryLong(String sql, String[] args) {
		Cursor cursor = getReadableDatabase().rawQuery(sql, args);
		try {
			return cursor.moveToFirst() ? cursor.getLong(0) : 0;
		} finally {
			cursor.close();
		}
	}
}
