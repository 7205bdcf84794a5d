/*
 * Checks AccionPartido.getDescripcion: each code is matched after trimming surrounding spaces and
 * ignoring case, known codes give their description or an empty string, and an unknown code is
 * returned unchanged.
 */
package com.bravoria.actadigital.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class AccionPartidoTest {
    @Test
    public void describesEachActionCode() {
        String[][] codes = {
                {"TIRO", "Tiro Campo"}, {"TL", "Tiro Libre"}, {"PER", "Pérdida"}, {"AS", "Asistencia"},
                {"MATE", "Mate"}, {"SALTO", "Salto"}, {"FALTA B", "Falta B"}, {"FALTA C", "Falta C"},
                {"FALTA D", "Falta D"}, {"FALTA F", "Falta F"}, {"FALTA T", "Falta T"}, {"FALTA B NO", "Falta B NO"},
                {"FALTA U", "Falta U"}, {"FALTA P", "Falta Personal"}, {"FALTA GD", "Falta GD"}, {"FALTA S", "Falta S"},
                {"FALTA +", "Falta"}, {"FALTA P/T", "Falta P/T"},
                {"TOUT", ""}, {"CAMBIO", ""}, {"DEF_IL", ""}, {"3MIN", ""}};
        for (String[] code : codes) {
            assertEquals(code[0], code[1], AccionPartido.getDescripcion(code[0]));
            // The code itself serves as the assertion message, so a failure names the code that
            // was wrong.
            assertEquals(code[0], code[1], AccionPartido.getDescripcion("  " + code[0].toLowerCase() + " "));
        }
        // The unknown code comes back with its spaces still there, so trimming only affects
        // matching.
        assertEquals(" Rebote ", AccionPartido.getDescripcion(" Rebote "));
    }
}
