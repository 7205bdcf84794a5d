/*
 * Robolectric tests for the static lifecycle of SqliteHelperActaDigital: each test points the
 * helper at a new file in a temporary folder, drives it through init, read and write handles and
 * finish, then inspects the file directly with SQLiteDatabase. Two small query helpers turn
 * results into plain string lists, so assertions compare them with literals. The upgrade tests
 * first create the current schema, then strip it back by hand to a version 1 file with rows in it,
 * so the path from version 1 to 7 runs against real data. SqliteHelperInitValues must come before
 * any other helper call, and SqliteHelperFinish clears the shared state between tests.
 */
package com.bravoria.actadigital.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SqliteHelperActaDigitalTest {
    /**
     * Each test gets its own empty directory, so no database file carries over from one test to
     * the next.
     */
    @Rule public TemporaryFolder folder = new TemporaryFolder();
    private String path;

    @Before
    public void setUp() {
        path = new File(folder.getRoot(), "acta.db").getPath();
        // This only registers the context and the path; the file is created by a later init
        // followed by a get, which is why opensReopensAndCloses can first find no database.
        SqliteHelperActaDigital.SqliteHelperInitValues(RuntimeEnvironment.getApplication(), path);
    }

    @After
    public void tearDown() {
        // Runs even after a failed test, so the static helper state never leaks into the next one.
        SqliteHelperActaDigital.SqliteHelperFinish();
    }

    /**
     * Collects the first column of every row as a string, or an empty list when nothing matches;
     * try-with-resources closes the cursor even if a read throws.
     */
    private static List<String> column(SQLiteDatabase db, String sql, String... args) {
        List<String> values = new ArrayList<>();
        try (Cursor cursor = db.rawQuery(sql, args)) {
            while (cursor.moveToNext()) values.add(cursor.getString(0));
        }
        return values;
    }

    private static List<String> tables(SQLiteDatabase db) {
        // The LIKE filters drop tables whose names start with android or sqlite, which the
        // platform and SQLite create themselves; sorting by name lets the result match a literal
        // list in alphabetical order.
        return column(db, "SELECT name FROM sqlite_master WHERE type = ? AND name NOT LIKE ? AND name NOT LIKE ? ORDER BY name",
                "table", "android%", "sqlite%");
    }

    /**
     * Sets only these four columns of match P1; insertOrThrow turns a constraint failure into an
     * exception instead of a -1 return, so a bad schema fails the test at once.
     */
    private static void insertPartido(SQLiteDatabase db) {
        ContentValues partido = new ContentValues();
        partido.put("PART_IDPARTIDO", "P1");
        partido.put("PART_IDEQUIPO_LOCAL", "L");
        partido.put("PART_IDEQUIPO_VISITANTE", "V");
        partido.put("PART_SEASON", "2026");
        db.insertOrThrow("PARTIDOS", null, partido);
    }

    /**
     * It is the call for the writable handle that creates the file or runs the upgrade steps, not
     * the init call on its own.
     */
    private SQLiteDatabase openWrite() {
        SqliteHelperActaDigital.SqliteHelperInit();
        return SqliteHelperActaDigital.SqliteHelperGetForWrite();
    }

    @Test
    public void createsTheMatchDatabase() {
        SQLiteDatabase db = openWrite();

        assertTrue(new File(path).exists());
        assertEquals(7, db.getVersion());
        assertEquals(List.of("ACTORES_PARTIDO", "EQUIPOS_PARTIDO", "EVENTOS_PARTIDO", "FIRMAS_PARTIDO",
                "INFORMES_PARTIDO", "OUTBOX_SYNC", "PARTIDOS", "PLANTILLAS_INFORMES"), tables(db));
        insertPartido(db);
        assertEquals(List.of("2026"), column(db, "SELECT PART_SEASON FROM PARTIDOS WHERE PART_IDPARTIDO = ?", "P1"));
        ContentValues outbox = new ContentValues();
        outbox.put("OSYNC_METODO", "enviarActa");
        // No OSYNC_ID is given, so the table assigns it, and the returned row id is used to read
        // the same row back.
        long id = db.insertOrThrow("OUTBOX_SYNC", null, outbox);
        assertEquals(List.of("enviarActa"), column(db, "SELECT OSYNC_METODO FROM OUTBOX_SYNC WHERE OSYNC_ID = ?", String.valueOf(id)));
    }

    /** A version 1 file: the current schema less what steps 1 to 6 add, with a row in each rebuilt table. */
    private void writeVersionOne(boolean withFirmas) {
        // This creates the full current schema first; Finish then releases the helper's handle
        // before the file is opened directly and changed.
        openWrite();
        SqliteHelperActaDigital.SqliteHelperFinish();
        SQLiteDatabase db = SQLiteDatabase.openDatabase(path, null, SQLiteDatabase.OPEN_READWRITE);
        db.execSQL("DROP TABLE PLANTILLAS_INFORMES");
        for (String column : new String[] {"PART_NUMLICENSESALLOWED", "PART_MAXTEAMFOLLOWERS", "PART_MAXNONPARTICIPANTPLAYERS",
                "PART_PMIN_NORMA_ALINEACIO", "PART_PMAX_NORMA_ALINEACIO", "PART_PCOMP_NORMA_ALINEACIO"}) {
            db.execSQL("ALTER TABLE PARTIDOS DROP COLUMN " + column);
        }
        db.execSQL("ALTER TABLE INFORMES_PARTIDO DROP COLUMN INF_PLANTILLA_ID");
        db.execSQL("ALTER TABLE FIRMAS_PARTIDO DROP COLUMN FIR_PERIODO");
        db.execSQL("ALTER TABLE FIRMAS_PARTIDO DROP COLUMN FIR_ALINEACION");
        // With no FIRMAS_PARTIDO table, the upgrade throws, which
        // aFailingUpgradeStepRollsBackEveryStep relies on.
        if (!withFirmas) db.execSQL("DROP TABLE FIRMAS_PARTIDO");
        insertPartido(db);
        db.execSQL("INSERT INTO INFORMES_PARTIDO (INF_IDINFORME, INF_IDPARTIDO, INF_TIPO, INF_NUMORDEN, INF_NUMSUBORDEN) VALUES (?, ?, ?, ?, ?)",
                new Object[] {1, "P1", "ARBITRO", 1, 0});
        if (withFirmas) {
            db.execSQL("INSERT INTO FIRMAS_PARTIDO (FIR_IDFIRMA, FIR_IDPARTIDO, FIR_FIRMA, FIR_NUMORDEN, FIR_NUMSUBORDEN) VALUES (?, ?, ?, ?, ?)",
                    new Object[] {1, "P1", "firma", 1, 0});
        }
        // A stored version of 1 makes the next open through the helper run every upgrade step up
        // to 7.
        db.setVersion(1);
        db.close();
    }

    @Test
    public void upgradesAVersionOneDatabase() {
        writeVersionOne(true);

        SQLiteDatabase db = openWrite();

        assertEquals(7, db.getVersion());
        assertEquals(8, tables(db).size());
        // Columns added by the upgrade are null on rows that existed before it, so the IS NULL
        // filters find exactly the rows written at version 1.
        assertEquals(List.of("2026"), column(db, "SELECT PART_SEASON FROM PARTIDOS WHERE PART_PMIN_NORMA_ALINEACIO IS NULL"));
        assertEquals(List.of("ARBITRO"), column(db, "SELECT INF_TIPO FROM INFORMES_PARTIDO WHERE INF_PLANTILLA_ID IS NULL"));
        assertEquals(List.of("firma"), column(db, "SELECT FIR_FIRMA FROM FIRMAS_PARTIDO WHERE FIR_ALINEACION IS NULL"));
    }

    @Test
    public void aFailingUpgradeStepRollsBackEveryStep() {
        writeVersionOne(false);

        // A new instance's getWritableDatabase is called directly, so the upgrade exception
        // reaches assertThrows.
        SQLException error = assertThrows(SQLException.class, () -> new SqliteHelperActaDigital().getWritableDatabase());
        assertTrue(error.getMessage().startsWith("Error actualizando Base de Datos"));

        // The file is reopened read-only: version 1, no PLANTILLAS_INFORMES and no restored
        // PARTIDOS column show that the steps which had already run were undone as well.
        SQLiteDatabase db = SQLiteDatabase.openDatabase(path, null, SQLiteDatabase.OPEN_READONLY);
        assertEquals(1, db.getVersion());
        assertFalse(tables(db).contains("PLANTILLAS_INFORMES"));
        assertEquals(List.of("2026"), column(db, "SELECT PART_SEASON FROM PARTIDOS"));
        assertTrue(column(db, "SELECT name FROM pragma_table_info(?)", "PARTIDOS").indexOf("PART_NUMLICENSESALLOWED") < 0);
        db.close();
    }

    @Test
    public void opensReopensAndCloses() {
        assertFalse(SqliteHelperActaDigital.SqliteHelperExistDatabase());
        SqliteHelperActaDigital.SqliteHelperInit();
        assertTrue(SqliteHelperActaDigital.IsInitialized());

        // Eleven reads push the shared counter past 10, so the next write recreates the helper and counts 1.
        for (int i = 0; i < 11; i++) SqliteHelperActaDigital.SqliteHelperGetForRead();
        SQLiteDatabase first = SqliteHelperActaDigital.SqliteHelperGetForWrite();
        assertTrue(SqliteHelperActaDigital.SqliteHelperExistDatabase());
        // With the write below, these calls take the counter past 10 again, so the write after
        // that gets a new handle and the old one is closed.
        for (int i = 0; i < 9; i++) assertSame(first, SqliteHelperActaDigital.SqliteHelperGetForRead());
        assertSame(first, SqliteHelperActaDigital.SqliteHelperGetForWrite());
        assertTrue(first.isOpen());

        SQLiteDatabase second = SqliteHelperActaDigital.SqliteHelperGetForWrite();
        assertNotSame(first, second);
        assertFalse(first.isOpen());
        // Release closes the handle it is given.
        SqliteHelperActaDigital.SqliteHelperRelease(second);
        assertFalse(second.isOpen());

        SqliteHelperActaDigital.SqliteHelperFinish();
        assertFalse(SqliteHelperActaDigital.IsInitialized());
        // After Finish, the get calls return null and compaction reports false instead of
        // throwing.
        assertNull(SqliteHelperActaDigital.SqliteHelperGetForRead());
        assertNull(SqliteHelperActaDigital.SqliteHelperGetForWrite());
        assertFalse(SqliteHelperActaDigital.CompactDataBase());
    }

    @Test
    public void compactsTheDatabase() {
        // With auto_vacuum off, the pages freed by deleting 100 blobs of 8192 bytes stay in the
        // file, about 800 KB of empty space for the compaction to remove.
        SQLiteDatabase db = SQLiteDatabase.openDatabase(path, null, SQLiteDatabase.CREATE_IF_NECESSARY | SQLiteDatabase.NO_LOCALIZED_COLLATORS);
        db.execSQL("PRAGMA auto_vacuum = 0");
        db.execSQL("CREATE TABLE RELLENO (DATOS BLOB)");
        for (int i = 0; i < 100; i++) db.execSQL("INSERT INTO RELLENO VALUES (?)", new Object[] {new byte[8192]});
        db.execSQL("DELETE FROM RELLENO");
        // Version 7 makes the helper treat the file as current, so opening it runs no create or
        // upgrade step.
        db.setVersion(7);
        db.close();
        long before = new File(path).length();

        SqliteHelperActaDigital.SqliteHelperInit();
        assertTrue(SqliteHelperActaDigital.CompactDataBase());
        // The file has to end below a tenth of its earlier size, which it only can if the freed
        // pages were removed.
        assertTrue(new File(path).length() < before / 10);
    }

    @Test
    public void fitsValuesToTheSchema() {
        // The first 4 characters are kept; a string already shorter than the limit comes back
        // unchanged.
        assertEquals("ABCD", SqliteHelperActaDigital.truncateString("ABCDEF", 4));
        assertEquals("AB", SqliteHelperActaDigital.truncateString("AB", 4));

        SQLiteDatabase db = openWrite();
        for (int i = 1; i <= 4; i++) db.execSQL("INSERT INTO OUTBOX_SYNC (OSYNC_ID) VALUES (?)", new Object[] {i});
        String placeHolders = new SqliteHelperActaDigital().SqliteHelperMakePlaceHolders(3);
        assertEquals("?,?,?", placeHolders);
        // Three placeholders take the ids 1, 2 and 4, all of which were inserted above, so the
        // count is 3 and the row with id 3 is left out.
        assertEquals(List.of("3"), column(db, "SELECT COUNT(*) FROM OUTBOX_SYNC WHERE OSYNC_ID IN (" + placeHolders + ")", "1", "2", "4"));
    }
}
