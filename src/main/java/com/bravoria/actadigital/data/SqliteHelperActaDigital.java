/*
 * Manages the app's single SQLite database: static methods keep one shared helper, built from a
 * path and context stored beforehand, and hand out writable or readable handles to callers. The
 * calls go in order: SqliteHelperInitValues, then SqliteHelperInit, then pairs of get and
 * SqliteHelperRelease calls, and SqliteHelperFinish to close. The first open creates the tables in
 * onCreate on a new file, or migrates an older schema in onUpgrade by rebuilding changed tables
 * and copying their rows. onOpen then compacts an upgraded file. A counter shared by both getters
 * makes the write getter rebuild the helper after a set number of handle requests.
 */
package com.bravoria.actadigital.data;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.File;

/**
 * The static methods all work on the static instance field, so every caller shares the same helper
 * and the same counter.
 */
public class SqliteHelperActaDigital extends SQLiteOpenHelper {
	//Instancia a la bd
	private static SqliteHelperActaDigital instance;

	//Variables de la instancia
	private static String databasePath = "";
	/**
	 * The constructor reads this, so SqliteHelperInitValues must set it before SqliteHelperInit
	 * builds the helper.
	 */
	private static Context databaseContext;
	/**
	 * Passed to the helper as its cursor factory; when it is null, SQLite uses its default
	 * cursors.
	 */
	private static SQLiteDatabase.CursorFactory databaseCursorFactory;
	/**
	 * True from SqliteHelperInit until SqliteHelperFinish. It reports whether a helper was built,
	 * not whether the file has been opened.
	 */
	private static boolean isInitialized = false;

	static Boolean lockObject = false;
	/**
	 * Threshold for the handle counter: SqliteHelperGetForWrite rebuilds the helper once the
	 * counter is above this value.
	 */
	private static int MAX_CONSULTAS_CLOSE_DATABASE = 10;
	/**
	 * Counts handle requests from both getters since the last rebuild; only the write getter
	 * resets it.
	 */
	private static int iConsultasCloseDatabase = 0;

	/**
	 * Objeto de exclusion mutua. Asignar en constructor de clase
	 */
	public static Object lock = null;

	// Set by onUpgrade, so that onOpen compacts the upgraded database.
	private boolean compactarAlAbrir = false;

	/**
	 * Builds the helper from the static path, context and factory. SQLiteOpenHelper does not open
	 * the file here; it waits for the first getWritableDatabase or getReadableDatabase call.
	 */
	public SqliteHelperActaDigital(){
		// Schema version 7: opening a file stamped with a lower version runs onUpgrade, and a new
		// file runs onCreate and is stamped 7.
		super(databaseContext, databasePath, databaseCursorFactory, 7);

		// The lock object is static and created only once, so rebuilding the helper keeps handing
		// out the same monitor.
		if(lock == null){
			lock = new Object();
		}
	}

	/**
	 * Nueva base de datos
	 * @param database Instacia a la base de datos
	 */
	public void onCreate(SQLiteDatabase database){
		// All the tables are created in one transaction, so a failure leaves none of them behind;
		// it nests inside the transaction SQLiteOpenHelper already holds around onCreate.
		database.beginTransaction();

		try {
			// The PARTIDOS, INFORMES_PARTIDO and FIRMAS_PARTIDO statements here must stay
			// identical to SqlCreatePartidos, SqlCreateInformes and SqlCreateFirmas, which
			// onUpgrade uses, so new and upgraded files end with the same schema.
			database.execSQL("CREATE TABLE PARTIDOS( " +
					"PART_IDPARTIDO nvarchar(50) NOT NULL, " +
					"PART_GAMEID nvarchar(50) NULL, " +
					"PART_IDEQUIPO_LOCAL nvarchar(50) NOT NULL, " +
					"PART_IDEQUIPO_VISITANTE nvarchar(50) NOT NULL, " +

					"PART_LOCALTEAMCOLOR nvarchar(50) NULL, " +
					"PART_VISITINGTEAMCOLOR nvarchar(50) NULL, " +

					"PART_SEASON nvarchar(100) NULL, " +
					"PART_WEEK nvarchar(50) NULL, " +
					"PART_GAMENUMBER nvarchar(50) NULL, " +

					"PART_IDPABELLON nvarchar(50) NULL, " +
					"PART_ARENAID nvarchar(50) NULL, " +
					"PART_NOMBRE_PABELLON nvarchar(100) NULL, " +
					"PART_DATE char(8) NULL, " +
					"PART_HOUR char(4) NULL, " +

					"PART_IDTEMPLATECONFIG nvarchar(50) NULL, " +
					"PART_DESCTEMPLATECONFIG nvarchar(100) NULL, " +

					"PART_NUMCUARTOS INTEGER NULL, " +
					"PART_MINCUARTO INTEGER NULL, " +
					"PART_MINEXTRATIME INTEGER NULL, " +
					"PART_NUMEXTRATIMES INTEGER NULL, " +
					"PART_NUMFOULSELIM INTEGER NULL, " +
					"PART_NUMPERIDOSCHANGE INTEGER NULL, " +
					"PART_NUMLICENSESALLOWED INTEGER NULL, " +
					"PART_MAXTEAMFOLLOWERS INTEGER NULL, " +
					"PART_MAXNONPARTICIPANTPLAYERS INTEGER NULL, " +

					"PART_PMIN_NORMA_ALINEACIO INTEGER NULL, " +
					"PART_PMAX_NORMA_ALINEACIO INTEGER NULL, " +
					"PART_PCOMP_NORMA_ALINEACIO INTEGER NULL, " +

					"PART_TEMPLATE_VALUES nvarchar(255) NULL, " +

					"PART_COMISSIONER nvarchar(100) NULL, " +
					"PART_MARKER nvarchar(100) NULL, " +
					"PART_MARKERASSISTANT nvarchar(100) NULL, " +
					"PART_SHOTCLOCKOPERATOR nvarchar(100) NULL, " +
					"PART_TIMEKEEPER nvarchar(100) NULL, " +
					"PART_SCOREBOARDCODE nvarchar(50) NULL, " +

					"PART_IDARBITRO_1 nvarchar(50) NULL, " +
					"PART_IDARBITRO_2 nvarchar(50) NULL, " +
					"PART_IDARBITRO_3 nvarchar(50) NULL, " +

					"PART_SIGUIENTE_POSESION nvarchar(50) NULL, " +
					"PART_LOCAL_LEFT char(1) NULL, " +

					"PART_STATUS nvarchar(10) NULL, " +
					"PART_ORIGEN char(1) NULL, " +
					"PART_STAMP_ULTIMA_MOD char(14) NULL, " +
					"PART_IDDEVICE nvarchar(50) NULL, " +
					"PART_RETR int NULL, PRIMARY KEY (\"PART_IDPARTIDO\"))");

			// SQLite keeps declared types only as affinity: nvarchar and char become TEXT, int
			// becomes INTEGER, and lengths such as (50) are not enforced, so long values are
			// stored whole unless a caller cuts them, for example with truncateString.
			database.execSQL("CREATE TABLE EQUIPOS_PARTIDO( " +
					"EQUIP_IDEQUIPO nvarchar(50) NOT NULL, " +
					"EQUIP_IDPARTIDO nvarchar(50) NOT NULL, " +
					"EQUIP_TEAMID nvarchar(50) NULL, " +
					"EQUIP_NAME nvarchar(100) NULL, " +
					"EQUIP_SHORTNAME nvarchar(50) NULL, " +
					"EQUIP_COLOR nvarchar(50) NULL, " +
					"EQUIP_COLORRGB nvarchar(10) NULL, " +

					"EQUIP_IDENTRENADOR nvarchar(50) NULL, " +
					"EQUIP_IDDELEGADO nvarchar(50) NULL, " +
					"EQUIP_IDASISTENTE nvarchar(50) NULL, " +

					"EQUIP_RETR int NULL, " +
					"PRIMARY KEY (\"EQUIP_IDEQUIPO\",\"EQUIP_IDPARTIDO\"))");

			// Keyed per actor per match, like the teams table; a second insert of the same pair
			// fails on the primary-key constraint, and ACTOR_IDEQUIPO may be NULL.
			database.execSQL("CREATE TABLE ACTORES_PARTIDO( " +
					"ACTOR_IDACTOR nvarchar(50) NOT NULL, " +
					"ACTOR_IDPARTIDO nvarchar(50) NOT NULL, " +
					"ACTOR_IDEQUIPO nvarchar(50) NULL, " +

					"ACTOR_LICENSEID nvarchar(50) NULL, " +
					"ACTOR_LICENSEROLDESCRIPTION nvarchar(100) NULL, " +
					"ACTOR_LICENSEROLID nvarchar(50) NULL, " +
					"ACTOR_LICENSETYPEDESCRIPTION nvarchar(100) NULL, " +
					"ACTOR_LICENSETYPEID nvarchar(50) NULL, " +

					"ACTOR_NAME nvarchar(100) NULL, " +
					"ACTOR_SHORTNAME nvarchar(100) NULL, " +
					"ACTOR_NUMBER nvarchar(3) NULL, " +

					"ACTOR_CONVOCADO char(1) NULL, " +
					"ACTOR_CAPTAIN char(1) NULL, " +
					"ACTOR_STARTING char(1) NULL, " +

                    "ACTOR_ORIGEN char(1) NULL, " +

                    "ACTOR_RETR int NULL, " +
					"PRIMARY KEY (\"ACTOR_IDACTOR\",\"ACTOR_IDPARTIDO\"))");

			// Events are keyed by play id, event id and match id together, so the same play and
			// event numbers can repeat across matches; the NOT NULL order columns must be given on
			// every insert.
			database.execSQL("CREATE TABLE EVENTOS_PARTIDO( " +
					"EVENT_IDJUGADA int NOT NULL, " +
					"EVENT_IDEVENTO int NOT NULL, " +
					"EVENT_IDPARTIDO nvarchar(50) NOT NULL, " +

					"EVENT_NUMORDEN int NOT NULL, " +
					"EVENT_NUMSUBORDEN int NOT NULL, " +

					"EVENT_TIPO int NOT NULL, " +
					"EVENT_DESCRIPCION nvarchar(100) NULL, " +
					"EVENT_REFERENCIA int NULL, " +
					"EVENT_IDEQUIPO nvarchar(50) NULL, " +
					"EVENT_IDJUGADOR nvarchar(50) NULL, " +

					"EVENT_DORSAL_JUGADOR nvarchar(3) NULL, " +
					"EVENT_NOMBRE_JUGADOR nvarchar(200) NULL, " +

					"EVENT_TIROS_LIBRES nvarchar(50) NULL, " +
					"EVENT_COORD_X nvarchar(50) NULL, " +
					"EVENT_COORD_Y nvarchar(50) NULL, " +
					"EVENT_STAMP nvarchar(14) NULL, " +
					"EVENT_RELOJ_APP nvarchar(4) NULL, " +
					"EVENT_RELOJ_PROTOCOLO nvarchar(4) NULL, " +
					"EVENT_METADATA nvarchar(500) NULL, " +

					"EVENT_ARBITRO_1 nvarchar(50) NULL, " +
					"EVENT_ARBITRO_2 nvarchar(50) NULL, " +
					"EVENT_ARBITRO_3 nvarchar(50) NULL, " +

					"EVENT_WARNING int NULL, " +
					"EVENT_RETR int NULL, " +
					"PRIMARY KEY (\"EVENT_IDJUGADA\",\"EVENT_IDEVENTO\",\"EVENT_IDPARTIDO\"))");

			// The version-3 upgrade step rebuilds this table from SqlCreateInformes, so the two
			// column lists must agree.
			database. execSQL(
                      "CREATE TABLE INFORMES_PARTIDO( " +
                    "INF_IDINFORME int NOT NULL, " +
                    "INF_IDPARTIDO nvarchar(50) NOT NULL, " +
                    "INF_TIPO nvarchar(50) NULL, " +
                    "INF_DESCRIPCION nvarchar(5000) NULL, " +
                    "INF_IDACTOR nvarchar(50) NULL, " +
                    "INF_IDEQUIPO nvarchar(50) NULL, " +
                    "INF_STAMP nvarchar(14) NULL, " +
					"INF_NUMORDEN int NOT NULL, " +
					"INF_NUMSUBORDEN int NOT NULL, " +
                    "INF_RETR int NULL, " +
					"INF_PLANTILLA_ID int NULL, " +
                    "PRIMARY KEY (\"INF_IDINFORME\",\"INF_IDPARTIDO\"))");

			database.execSQL("CREATE TABLE FIRMAS_PARTIDO( " +
					"FIR_IDFIRMA int NOT NULL, " +
					"FIR_IDPARTIDO nvarchar(50) NOT NULL, " +
					"FIR_TIPO nvarchar(50) NULL, " +
					"FIR_IDACTOR nvarchar(50) NULL, " +
					"FIR_IDEQUIPO nvarchar(50) NULL, " +
					"FIR_FIRMA nvarchar(5000) NULL, " +
					"FIR_STAMP nvarchar(14) NULL, " +
					"FIR_NUMORDEN int NOT NULL, " +
					"FIR_NUMSUBORDEN int NOT NULL, " +
					"FIR_IDINFORME int NULL," +
					"FIR_PERIODO int NULL," +
					"FIR_ALINEACION nvarchar(1000) NULL, " +
					"FIR_RETR int NULL, " +
					"PRIMARY KEY (\"FIR_IDFIRMA\",\"FIR_IDPARTIDO\"))");

			database.execSQL("CREATE TABLE PLANTILLAS_INFORMES( " +
					"PLTINF_ID int NOT NULL, " +
					"PLTINF_CONTEXT_ID nvarchar(50) NULL, " +
					"PLTINF_DESCRIPCION nvarchar(200) NULL, " +
					"PLTINF_PLANTILLA nvarchar(5000) NULL, " +
					"PLTINF_IDTIPO nvarchar(50) NULL, " +
					"PLTINF_STAMP_ULTIMA_MOD char(14) NULL, " +
					"PLTINF_RETR int NULL, " +
					"PRIMARY KEY (\"PLTINF_ID\"))");

			// OSYNC_ID is declared INTEGER PRIMARY KEY, so it aliases the rowid and SQLite assigns
			// the next id when an insert leaves it out.
			database.execSQL("CREATE TABLE OUTBOX_SYNC( " +
					  "OSYNC_ID INTEGER PRIMARY KEY, " +
					  "OSYNC_METODO nvarchar(250) NULL, " +
					  "OSYNC_DATOS nvarchar(5242880) NULL) ");

			// Without this mark, endTransaction in the finally block rolls back every table
			// created above.
			database.setTransactionSuccessful();
		} catch (Exception ex) {
			// The cause is kept only as its message text; finally still runs before the exception
			// leaves, rolling the transaction back.
			throw new SQLException("Error creando Base de Datos. Por favor, desinstale la aplicación y repita el proceso de instalación.\n" + ex.getMessage());
		} finally{
			database.endTransaction();
		}
	}

	/**
	 * Actualizar base de datos existente
	 * @param database Instancia de base de datos
	 * @param oldVersion Version anterior
	 * @param newVersion Nueva version
	 */
	public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion){
		try {
			// This transaction nests inside the one SQLiteOpenHelper opens for onUpgrade. If any
			// step throws, ending it without success fails the whole upgrade, and the stored
			// version stays at oldVersion.
			database.beginTransaction();

			// Steps are cumulative and run in ascending order, each guarded by <=, so every step
			// from oldVersion onward runs. For example, a file at version 4 runs the steps for 4,
			// 5 and 6, and one at version 1 runs all six.
			if (oldVersion <= 1) {
				database.execSQL("CREATE TABLE PLANTILLAS_INFORMES( " +
						"PLTINF_ID int NOT NULL, " +
						"PLTINF_CONTEXT_ID nvarchar(50) NULL, " +
						"PLTINF_DESCRIPCION nvarchar(200) NULL, " +
						"PLTINF_PLANTILLA nvarchar(5000) NULL, " +
						"PLTINF_IDTIPO nvarchar(50) NULL, " +
						"PLTINF_STAMP_ULTIMA_MOD char(14) NULL, " +
						"PLTINF_RETR int NULL, " +
						"PRIMARY KEY (\"PLTINF_ID\"))");
				// The copy list leaves out INF_PLANTILLA_ID, which the new table has, so it starts
				// as NULL; the version-3 step below rebuilds the table again and copies it.
				alterTable(
					database,
					"INFORMES_PARTIDO",
					SqlCreateInformes,
					"INF_IDINFORME,INF_IDPARTIDO,INF_TIPO,INF_DESCRIPCION," +
							"INF_IDACTOR,INF_IDEQUIPO,INF_STAMP," +
							"INF_NUMORDEN,INF_NUMSUBORDEN,INF_RETR");
			}
			if (oldVersion <= 2) {
				// Rebuilds PARTIDOS with the current SqlCreatePartidos. Columns left out of the
				// list, such as PART_NUMLICENSESALLOWED and the three NORMA_ALINEACIO columns,
				// start as NULL in the rebuilt table.
				alterTable(
						database,
						"PARTIDOS",
						SqlCreatePartidos,
						"PART_IDPARTIDO,PART_GAMEID,PART_IDEQUIPO_LOCAL,PART_IDEQUIPO_VISITANTE,PART_LOCALTEAMCOLOR," +
								"PART_VISITINGTEAMCOLOR,PART_SEASON,PART_WEEK,PART_GAMENUMBER,PART_IDPABELLON," +
								"PART_ARENAID,PART_NOMBRE_PABELLON,PART_DATE,PART_HOUR,PART_IDTEMPLATECONFIG," +
								"PART_DESCTEMPLATECONFIG,PART_NUMCUARTOS,PART_MINCUARTO," +
								"PART_MINEXTRATIME,PART_NUMEXTRATIMES,PART_NUMFOULSELIM,PART_NUMPERIDOSCHANGE," +
								"PART_TEMPLATE_VALUES,PART_COMISSIONER,PART_MARKER,PART_MARKERASSISTANT,PART_SHOTCLOCKOPERATOR," +
								"PART_TIMEKEEPER,PART_SCOREBOARDCODE,PART_IDARBITRO_1,PART_IDARBITRO_2,PART_IDARBITRO_3," +
								"PART_SIGUIENTE_POSESION,PART_LOCAL_LEFT," +
								"PART_STATUS,PART_ORIGEN,PART_STAMP_ULTIMA_MOD,PART_IDDEVICE,PART_RETR");

			}
			if (oldVersion <= 3) {
				// This list includes INF_PLANTILLA_ID, so the table being copied must already have
				// it; on a version-1 file, the step above has just added it.
				alterTable(
						database,
						"INFORMES_PARTIDO",
						SqlCreateInformes,
						"INF_IDINFORME,INF_IDPARTIDO,INF_TIPO,INF_DESCRIPCION," +
								"INF_IDACTOR,INF_IDEQUIPO,INF_STAMP," +
								"INF_NUMORDEN,INF_NUMSUBORDEN,INF_RETR,INF_PLANTILLA_ID");
			}
			if (oldVersion <= 4) {
				// FIR_PERIODO and FIR_ALINEACION are not copied, so they are NULL for rows carried
				// over from the renamed table.
				alterTable(
						database,
						"FIRMAS_PARTIDO",
						SqlCreateFirmas,
						"FIR_IDFIRMA,FIR_IDPARTIDO,FIR_TIPO,FIR_IDACTOR," +
								"FIR_IDEQUIPO,FIR_FIRMA,FIR_STAMP," +
								"FIR_NUMORDEN,FIR_NUMSUBORDEN,FIR_IDINFORME,FIR_RETR");
			}
            if (oldVersion <= 5) {
                // This list names PART_NUMLICENSESALLOWED, PART_MAXTEAMFOLLOWERS and
                // PART_MAXNONPARTICIPANTPLAYERS, so those columns must exist in the renamed table;
                // on older files, the version-2 step has already added them.
                alterTable(
                        database,
                        "PARTIDOS",
                        SqlCreatePartidos,
						"PART_IDPARTIDO, PART_GAMEID, PART_IDEQUIPO_LOCAL, PART_IDEQUIPO_VISITANTE, PART_LOCALTEAMCOLOR, " +
								"PART_VISITINGTEAMCOLOR, PART_SEASON, PART_WEEK, PART_GAMENUMBER, PART_IDPABELLON, " +
								"PART_ARENAID, PART_NOMBRE_PABELLON, PART_DATE, PART_HOUR, PART_IDTEMPLATECONFIG, " +
								"PART_DESCTEMPLATECONFIG, PART_NUMCUARTOS, PART_MINCUARTO, PART_MINEXTRATIME, PART_NUMEXTRATIMES, " +
								"PART_NUMFOULSELIM, PART_NUMPERIDOSCHANGE, PART_NUMLICENSESALLOWED, PART_MAXTEAMFOLLOWERS, PART_MAXNONPARTICIPANTPLAYERS, " +
								"PART_TEMPLATE_VALUES, PART_COMISSIONER, PART_MARKER, PART_MARKERASSISTANT, PART_SHOTCLOCKOPERATOR, " +
								"PART_TIMEKEEPER, PART_SCOREBOARDCODE, PART_IDARBITRO_1, PART_IDARBITRO_2, PART_IDARBITRO_3, " +
								"PART_SIGUIENTE_POSESION, PART_LOCAL_LEFT, PART_STATUS, PART_ORIGEN, PART_STAMP_ULTIMA_MOD, " +
								"PART_IDDEVICE, PART_RETR");
            }
			if (oldVersion <= 6) {
				// Same column list as the version-5 step; the three NORMA_ALINEACIO columns are
				// again left out, so they come out NULL after this rebuild.
				alterTable(
						database,
						"PARTIDOS",
						SqlCreatePartidos,
						"PART_IDPARTIDO, PART_GAMEID, PART_IDEQUIPO_LOCAL, PART_IDEQUIPO_VISITANTE, PART_LOCALTEAMCOLOR, " +
								"PART_VISITINGTEAMCOLOR, PART_SEASON, PART_WEEK, PART_GAMENUMBER, PART_IDPABELLON, " +
								"PART_ARENAID, PART_NOMBRE_PABELLON, PART_DATE, PART_HOUR, PART_IDTEMPLATECONFIG, " +
								"PART_DESCTEMPLATECONFIG, PART_NUMCUARTOS, PART_MINCUARTO, PART_MINEXTRATIME, PART_NUMEXTRATIMES, " +
								"PART_NUMFOULSELIM, PART_NUMPERIDOSCHANGE, PART_NUMLICENSESALLOWED, PART_MAXTEAMFOLLOWERS, PART_MAXNONPARTICIPANTPLAYERS, " +
								"PART_TEMPLATE_VALUES, PART_COMISSIONER, PART_MARKER, PART_MARKERASSISTANT, PART_SHOTCLOCKOPERATOR, " +
								"PART_TIMEKEEPER, PART_SCOREBOARDCODE, PART_IDARBITRO_1, PART_IDARBITRO_2, PART_IDARBITRO_3, " +
								"PART_SIGUIENTE_POSESION, PART_LOCAL_LEFT, PART_STATUS, PART_ORIGEN, PART_STAMP_ULTIMA_MOD, " +
								"PART_IDDEVICE, PART_RETR");
			}

			// Commits only this nested level; the rows become permanent when SQLiteOpenHelper
			// commits its outer transaction and stamps the new version.
			database.setTransactionSuccessful();
		} catch (Exception ex) {
			throw new SQLException("Error actualizando Base de Datos. Por favor, desinstale la aplicación y repita el proceso de instalación.\n" + ex.getMessage());
		} finally{
			database.endTransaction();
			// VACUUM cannot run inside a transaction, and the helper's own upgrade transaction is
			// still open here, so onOpen compacts once the upgrade has been committed.
			compactarAlAbrir = true;
		}
	}

	/**
	 * Compacts the database after an upgrade. Its result is ignored, so it never turns a finished
	 * upgrade into a failure.
	 */
	@Override
	public void onOpen(SQLiteDatabase database){
		if (compactarAlAbrir) {
			// The flag is cleared before VACUUM runs, so a failed compaction is not retried on
			// later opens of this instance.
			compactarAlAbrir = false;
			try {
				// Runs after SQLiteOpenHelper has committed the upgrade, so no transaction is open
				// here.
				database.execSQL("VACUUM");
			} catch (Exception ex) {
			}
		}
	}

    /**
     * Instance fields are set right after the super constructor returns, and onUpgrade runs only
     * when a handle is first requested, so these strings are ready by then.
     */
    private final String SqlCreateInformes = "CREATE TABLE INFORMES_PARTIDO( " +
            "INF_IDINFORME int NOT NULL, " +
            "INF_IDPARTIDO nvarchar(50) NOT NULL, " +
            "INF_TIPO nvarchar(50) NULL, " +
            "INF_DESCRIPCION nvarchar(5000) NULL, " +
            "INF_IDACTOR nvarchar(50) NULL, " +
            "INF_IDEQUIPO nvarchar(50) NULL, " +
            "INF_STAMP nvarchar(14) NULL, " +
			"INF_NUMORDEN int NOT NULL, " +
			"INF_NUMSUBORDEN int NOT NULL, " +
            "INF_RETR int NULL, " +
			"INF_PLANTILLA_ID int NULL, " +
            "PRIMARY KEY (\"INF_IDINFORME\",\"INF_IDPARTIDO\"))";

	private final String SqlCreateFirmas = "CREATE TABLE FIRMAS_PARTIDO( " +
			"FIR_IDFIRMA int NOT NULL, " +
			"FIR_IDPARTIDO nvarchar(50) NOT NULL, " +
			"FIR_TIPO nvarchar(50) NULL, " +
			"FIR_IDACTOR nvarchar(50) NULL, " +
			"FIR_IDEQUIPO nvarchar(50) NULL, " +
			"FIR_FIRMA nvarchar(5000) NULL, " +
			"FIR_STAMP nvarchar(14) NULL, " +
			"FIR_NUMORDEN int NOT NULL, " +
			"FIR_NUMSUBORDEN int NOT NULL, " +
			"FIR_IDINFORME int NULL," +
			"FIR_PERIODO int NULL," +
			"FIR_ALINEACION nvarchar(1000) NULL, " +
			"FIR_RETR int NULL, " +
			"PRIMARY KEY (\"FIR_IDFIRMA\",\"FIR_IDPARTIDO\"))";

	/**
	 * Used by the version-2, 5 and 6 steps, which all rebuild PARTIDOS to this one layout; it
	 * carries the same columns as the statement in onCreate.
	 */
	private final String SqlCreatePartidos = "CREATE TABLE PARTIDOS( " +
			"PART_IDPARTIDO nvarchar(50) NOT NULL, " +
			"PART_GAMEID nvarchar(50) NULL, " +
			"PART_IDEQUIPO_LOCAL nvarchar(50) NOT NULL, " +
			"PART_IDEQUIPO_VISITANTE nvarchar(50) NOT NULL, " +
			"PART_LOCALTEAMCOLOR nvarchar(50) NULL, " +
			"PART_VISITINGTEAMCOLOR nvarchar(50) NULL, " +
			"PART_SEASON nvarchar(100) NULL, " +
			"PART_WEEK nvarchar(50) NULL, " +
			"PART_GAMENUMBER nvarchar(50) NULL, " +
			"PART_IDPABELLON nvarchar(50) NULL, " +
			"PART_ARENAID nvarchar(50) NULL, " +
			"PART_NOMBRE_PABELLON nvarchar(100) NULL, " +
			"PART_DATE char(8) NULL, " +
			"PART_HOUR char(4) NULL, " +
			"PART_IDTEMPLATECONFIG nvarchar(50) NULL, " +
			"PART_DESCTEMPLATECONFIG nvarchar(100) NULL, " +
			"PART_NUMCUARTOS INTEGER NULL, " +
			"PART_MINCUARTO INTEGER NULL, " +
			"PART_MINEXTRATIME INTEGER NULL, " +
			"PART_NUMEXTRATIMES INTEGER NULL, " +
			"PART_NUMFOULSELIM INTEGER NULL, " +
			"PART_NUMPERIDOSCHANGE INTEGER NULL, " +
			"PART_NUMLICENSESALLOWED INTEGER NULL, " +
			"PART_MAXTEAMFOLLOWERS INTEGER NULL, " +
			"PART_MAXNONPARTICIPANTPLAYERS INTEGER NULL, " +
			"PART_PMIN_NORMA_ALINEACIO INTEGER NULL, " +
			"PART_PMAX_NORMA_ALINEACIO INTEGER NULL, " +
			"PART_PCOMP_NORMA_ALINEACIO INTEGER NULL, " +

			"PART_TEMPLATE_VALUES nvarchar(255) NULL, " +
			"PART_COMISSIONER nvarchar(100) NULL, " +
			"PART_MARKER nvarchar(100) NULL, " +
			"PART_MARKERASSISTANT nvarchar(100) NULL, " +
			"PART_SHOTCLOCKOPERATOR nvarchar(100) NULL, " +
			"PART_TIMEKEEPER nvarchar(100) NULL, " +
			"PART_SCOREBOARDCODE nvarchar(50) NULL, " +
			"PART_IDARBITRO_1 nvarchar(50) NULL, " +
			"PART_IDARBITRO_2 nvarchar(50) NULL, " +
			"PART_IDARBITRO_3 nvarchar(50) NULL, " +

			"PART_SIGUIENTE_POSESION nvarchar(50) NULL, " +
			"PART_LOCAL_LEFT char(1) NULL, " +
			"PART_STATUS nvarchar(10) NULL, " +
			"PART_ORIGEN char(1) NULL, " +
			"PART_STAMP_ULTIMA_MOD char(14) NULL, " +
			"PART_IDDEVICE nvarchar(50) NULL, " +
			"PART_RETR int NULL, PRIMARY KEY (\"PART_IDPARTIDO\"))";

	/**
	 * Rebuilds a table in four steps: rename it to tmp_<tabla>, create it again from SqlCreate,
	 * copy the columns named in columnas, then drop the renamed copy. The same columnas string is
	 * used for both the INSERT and the SELECT, so every name must exist in the old table and the
	 * new one. Table names are concatenated into the SQL, and only constant names are passed here.
	 */
	private void alterTable(SQLiteDatabase database, String tabla, String SqlCreate, String columnas){
		// The rename keeps the old rows while a fresh table is created under the original name; if
		// tmp_<tabla> already exists, the rename fails and the whole upgrade rolls back.
		database.execSQL("ALTER TABLE " + tabla + " RENAME TO tmp_" + tabla);
		database.execSQL(SqlCreate);
		// Example: for INFORMES_PARTIDO and the list "A,B", this runs INSERT INTO INFORMES_PARTIDO
		// (A,B) SELECT A,B FROM tmp_INFORMES_PARTIDO. Unlisted columns get NULL, so every NOT NULL
		// column must be listed or the insert fails.
		database.execSQL("INSERT INTO " + tabla + " (" + columnas + ")" +
				" SELECT " + columnas + " FROM tmp_" + tabla);
		// The renamed copy is dropped last, so a failure in an earlier step leaves both tables for
		// the rollback to undo.
		database.execSQL("DROP TABLE tmp_" + tabla);
	}

	/**
	 * Asignar contexto y ruta de la base de datos para la próxima inicialización
	 */
	public static synchronized void SqliteHelperInitValues(Context context, String databasePath){
		// Only stores the values; a running helper keeps its old path until SqliteHelperInit
		// builds a new one.
		SqliteHelperActaDigital.databasePath = databasePath;
		SqliteHelperActaDigital.databaseContext = context;
	}

	/**
	 * Inicializar la base de datos. Si ya estaba inicializada, finalizar primero
	 */
	public static synchronized void SqliteHelperInit(){
		// Closes the previous helper first, which also closes any handle callers got from it.
		if(instance != null){
			SqliteHelperFinish();
		}

		// The new helper does not open the file yet; the first get call opens it and runs onCreate
		// or onUpgrade.
		instance = new SqliteHelperActaDigital();

		isInitialized = true;
	}

	/**
	 * Compactar base de datos
	 * @return true si se ha compactado, false si hubo error
	 */
	public static synchronized boolean CompactDataBase() {
		SQLiteDatabase database = null;
		// SqliteHelperGetForWrite returns null instead of throwing, so a failed open shows up here
		// as an exception from execSQL and returns false.
		try {
			//Obtener database instance para escribir
			database = SqliteHelperGetForWrite();
			// VACUUM cannot run inside a transaction, so a transaction still open on this shared
			// handle makes it fail and return false.
			database.execSQL("VACUUM");
		} catch (Exception ex) {
			// The finally block still runs after this return, so the handle is closed on both
			// paths.
			return false;
		} finally {
			//Cerrar database instance
			SqliteHelperRelease(database);
		}
		return true;
	}

	/**
	 * Comprobar si base de datos esta inicializada
	 * @return Inicializada
	 */
	public static synchronized boolean IsInitialized() {
		return isInitialized;
	}

	/**
	 * Devolver instance a la base de datos para escritura
	 * @return Instance a base de datos
	 */
	public static SQLiteDatabase SqliteHelperGetForWrite(){
		SQLiteDatabase result = null;
		try{
			// The check comes before the increment, so eleven requests bring the counter to 11,
			// and a twelfth request rebuilds the helper if it is a write. Reads alone never
			// rebuild; they only raise the counter.
			if (iConsultasCloseDatabase > MAX_CONSULTAS_CLOSE_DATABASE) {
				// Rebuilding closes the current helper and its database, including handles other
				// callers still hold from it.
				SqliteHelperInit();
				iConsultasCloseDatabase = 0;
			}

			iConsultasCloseDatabase++;

			// Opens the file on first use, creating or upgrading it as needed. Any failure,
			// including a null instance before SqliteHelperInit, leaves result null.
			result = instance.getWritableDatabase();
		}catch(Exception ex){
		}
		return result;
	}

	/**
	 * Devolver instance a la base de datos para lectura
	 * @return Instance a base de datos
	 */
	public static SQLiteDatabase SqliteHelperGetForRead(){
		SQLiteDatabase result = null;
		try{
			// Read requests count toward the threshold but never rebuild, so the next write
			// request after a run of reads does the rebuild.
			iConsultasCloseDatabase++;

			// SQLiteOpenHelper first tries to open for writing here and falls back to read-only
			// only when that fails, so this is often the same handle the write getter returns.
			result = instance.getReadableDatabase();
		}catch(Exception ex){
		}
		return result;
	}

	/**
	 * Liberar instance de base de datos
	 * @param database Instance a la base de datos
	 */
	public static void SqliteHelperRelease(SQLiteDatabase database)
	{
		try {
			if (database != null) {
				// Closes the helper's shared connection; the next get call reopens it through the
				// helper.
				database.close();
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Finalizar base de datos
	 */
	public static synchronized void SqliteHelperFinish()
	{
		try{
			if(instance != null){
				// Closes the helper's database, then drops the reference, so the getters return
				// null until SqliteHelperInit runs again.
				instance.close();
				instance = null;
			}
		}catch(Exception ex){
		}finally {
			// Set in finally, so the flag reads false even when close throws.
			isInitialized = false;
		}
	}

	/**
	 * Comprobar si existe la base de datos
	 * @return existe la base de datos
	 */
	public static synchronized  boolean SqliteHelperExistDatabase(){
		boolean result = false;

		try{
			// Checks the same stored path string the helper was built with; any exception while
			// checking counts as not existing.
			File databaseFile = new File(SqliteHelperActaDigital.databasePath);

			result = databaseFile.exists();
		}catch(Exception ex){
		}
		return result;
	}

	/**
	 * Truncar string al tamaño del campo de la base de datos
	 * @param sValor Valor original
	 * @param iLongitud Longitud fija
	 * @return Valor truncado
	 */
	public static String truncateString(String sValor, int iLongitud) {
		// Example: ("ABCDEF", 4) returns "ABCD" and ("AB", 4) returns "AB". Length is counted in
		// UTF-16 chars; a null sValor throws NullPointerException, and a negative iLongitud throws
		// StringIndexOutOfBoundsException.
		return ((sValor.length() > iLongitud)?(sValor.substring(0, iLongitud)) : sValor);
	}

	/**
	 * Crear string con cadena placeholders para utilizar en query
	 * @param iParameters Numero de valores
	 * @return String con el patron
	 */
	public String SqliteHelperMakePlaceHolders(int iParameters){
		String result = "";

		// Zero returns at once, because the final trim would otherwise cut an empty string. A
		// negative count skips both this return and the loop, so the trim gets -1 and throws
		// StringIndexOutOfBoundsException.
		if (iParameters==0) return "";
		// Example: 3 builds "?,?,?," and the trim returns "?,?,?", matching three bound arguments
		// in a clause such as IN (...).
		for(int i = 0 ; i < iParameters ; i++){
			result += "?,";
		}

		//Quitar la ultima coma
		return result.substring(0, result.length() - 1);
	}
}
