/*
 * Defines the short action codes recorded for a match and turns each one into a display label. The
 * public constants are the codes, and the private DESC_ constants hold the matching labels, which
 * only getDescripcion reads. getDescripcion trims the input, compares it with each code ignoring
 * case, and returns the label of the first match. Time-outs, substitutions, illegal defence and
 * the three-minute code come back as an empty string, and input that matches no code comes back
 * exactly as given.
 */
package com.bravoria.actadigital.utils;

public class AccionPartido {
    /**
     * Codes for field shots, free throws, lost possession, assists and dunks, each mapped to a
     * readable label by getDescripcion.
     */
    public static final String ACCION_TIRO_CAMPO = "TIRO";
    public static final String ACCION_TIRO_LIBRE = "TL";
    public static final String ACCION_PERDIDA_POSESION = "PER";
    public static final String ACCION_ASISTENCIA = "AS";
    public static final String ACCION_MATE = "MATE";
    public static final String ACCION_SALTO = "SALTO";
    /**
     * Foul codes are compared as whole strings, so "FALTA B NO" never falls into the "FALTA B"
     * branch even though it starts with the same text.
     */
    public static final String ACCION_FALTA_B = "FALTA B";
    public static final String ACCION_FALTA_C = "FALTA C";
    public static final String ACCION_FALTA_D = "FALTA D";
    public static final String ACCION_FALTA_F = "FALTA F";
    public static final String ACCION_FALTA_T = "FALTA T";
    public static final String ACCION_FALTA_B_NO = "FALTA B NO";
    public static final String ACCION_FALTA_U = "FALTA U";
    public static final String ACCION_FALTA_P = "FALTA P";
    public static final String ACCION_FALTA_GD = "FALTA GD";
    public static final String ACCION_FALTA_SERVEI = "FALTA S";
    /**
     * The plus-sign foul code has the bare word "Falta" as its label.
     */
    public static final String ACCION_FALTA_MAS = "FALTA +";
    public static final String ACCION_FALTA_P_T = "FALTA P/T";
    public static final String ACCION_DEFENSA_ILEGAL = "DEF_IL";
    public static final String ACCION_TOUT = "TOUT";
    public static final String ACCION_CAMBIO = "CAMBIO";
    public static final String ACCION_3_MINUTOS = "3MIN";

    /**
     * Labels shown to the user, paired with the codes above by getDescripcion rather than by name,
     * so CAMBIO reuses the time-out label and 3MIN reuses the illegal-defence label.
     */
    private static final String DESC_ACCION_TIRO_CAMPO = "Tiro Campo";
    private static final String DESC_ACCION_TIRO_LIBRE = "Tiro Libre";
    private static final String DESC_ACCION_PERDIDA_POSESION = "Pérdida";
    private static final String DESC_ACCION_ASISTENCIA = "Asistencia";
    private static final String DESC_ACCION_MATE = "Mate";
    private static final String DESC_ACCION_SALTO = "Salto";
    private static final String DESC_ACCION_FALTA_B = "Falta B";
    private static final String DESC_ACCION_FALTA_C = "Falta C";
    private static final String DESC_ACCION_FALTA_D = "Falta D";
    private static final String DESC_ACCION_FALTA_F = "Falta F";
    private static final String DESC_ACCION_FALTA_T = "Falta T";
    private static final String DESC_ACCION_FALTA_B_NO = "Falta B NO";
    private static final String DESC_ACCION_FALTA_U = "Falta U";
    private static final String DESC_ACCION_FALTA_P = "Falta Personal";
    private static final String DESC_ACCION_FALTA_GD = "Falta GD";
    private static final String DESC_ACCION_FALTA_SERVEI = "Falta S";
    private static final String DESC_ACCION_FALTA_MAS = "Falta";
    private static final String DESC_ACCION_FALTA_P_T = "Falta P/T";
    /**
     * An empty label makes these codes display as blank text instead of their raw code.
     */
    private static final String DESC_ACCION_DEFENSA_ILEGAL = ""; // No descripcion
    private static final String DESC_ACCION_TOUT = ""; // No descripcion
    private static final String DESC_ACCION_CAMBIO = "";
    private static final String DESC_ACCION_3_MINUTOS = "";

    /**
     * Each branch trims and compares ignoring case, so " tl " yields "Tiro Libre" and "falta p"
     * yields "Falta Personal". A null argument throws at the first trim call. The parameter is
     * reassigned and returned, so an unmatched value such as "XYZ " comes back untouched,
     * surrounding spaces included.
     */
    public static String getDescripcion(String strAccion) {
        if (strAccion.trim().equalsIgnoreCase(ACCION_TIRO_CAMPO))
            strAccion = DESC_ACCION_TIRO_CAMPO;

        else if (strAccion.trim().equalsIgnoreCase(ACCION_TIRO_LIBRE))
            strAccion = DESC_ACCION_TIRO_LIBRE;

        else if (strAccion.trim().equalsIgnoreCase(ACCION_PERDIDA_POSESION))
            strAccion = DESC_ACCION_PERDIDA_POSESION;

        else if (strAccion.trim().equalsIgnoreCase(ACCION_ASISTENCIA))
            strAccion = DESC_ACCION_ASISTENCIA;

        else if (strAccion.trim().equalsIgnoreCase(ACCION_MATE))
            strAccion = DESC_ACCION_MATE;

        else if (strAccion.trim().equalsIgnoreCase(ACCION_TOUT) || (strAccion.trim().equalsIgnoreCase(ACCION_CAMBIO)))
            strAccion = DESC_ACCION_TOUT; // No descripcion

        else if (strAccion.trim().equalsIgnoreCase(ACCION_FALTA_P))
            strAccion = DESC_ACCION_FALTA_P;

        else if (strAccion.trim().equalsIgnoreCase(ACCION_FALTA_T))
            strAccion = DESC_ACCION_FALTA_T;

        else if (strAccion.trim().equalsIgnoreCase(ACCION_FALTA_D))
            strAccion = DESC_ACCION_FALTA_D;

        else if (strAccion.trim().equalsIgnoreCase(ACCION_FALTA_F))
            strAccion = DESC_ACCION_FALTA_F;

        else if (strAccion.trim().equalsIgnoreCase(ACCION_FALTA_C))
            strAccion = DESC_ACCION_FALTA_C;

        else if (strAccion.trim().equalsIgnoreCase(ACCION_FALTA_B))
            strAccion = DESC_ACCION_FALTA_B;

        else if (strAccion.trim().equalsIgnoreCase(ACCION_FALTA_B_NO))
            strAccion = DESC_ACCION_FALTA_B_NO;

        else if (strAccion.trim().equalsIgnoreCase(ACCION_FALTA_U))
            strAccion = DESC_ACCION_FALTA_U;

        else if (strAccion.trim().equalsIgnoreCase(ACCION_FALTA_GD))
            strAccion = DESC_ACCION_FALTA_GD;

        else if (strAccion.trim().equalsIgnoreCase(ACCION_FALTA_SERVEI))
            strAccion = DESC_ACCION_FALTA_SERVEI;

        else if (strAccion.trim().equalsIgnoreCase(ACCION_FALTA_MAS))
            strAccion = DESC_ACCION_FALTA_MAS;

        else if (strAccion.trim().equalsIgnoreCase(ACCION_FALTA_P_T))
            strAccion = DESC_ACCION_FALTA_P_T;

        else if (strAccion.trim().equalsIgnoreCase(ACCION_DEFENSA_ILEGAL) || strAccion.trim().equalsIgnoreCase(ACCION_3_MINUTOS))
            strAccion = DESC_ACCION_DEFENSA_ILEGAL; // No descripcion
        else if (strAccion.trim().equalsIgnoreCase(ACCION_SALTO))
            strAccion = DESC_ACCION_SALTO;
        // This is either the label picked above or, when no branch matched, the caller's original
        // string.
        return strAccion;
    }
}
