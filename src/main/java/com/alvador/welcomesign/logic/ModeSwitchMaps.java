/*
 * Holds a lookup table sized to the number of SignMode constants and filled once when the class
 * loads. A switch can then branch on fixed case numbers 1 to 8. A new SignMode constant needs its
 * own entry here, or its slot stays 0 and matches no case.
 */
package com.alvador.welcomesign.logic;

// Maps each mode's ordinal to its case index in switches over SignMode.
public final class ModeSwitchMaps {
    /**
     * Indexed by ordinal. TWO_LINES_TEXT has ordinal 1 but code 8 and case 2, so ordinal, code and
     * case index are three separate numbers.
     */
    public static final int[] $SwitchMap$com$alvador$welcomesign$logic$SignMode = new int[SignMode.values().length];

    static {
        $SwitchMap$com$alvador$welcomesign$logic$SignMode[SignMode.TEXT.ordinal()] = 1;
        $SwitchMap$com$alvador$welcomesign$logic$SignMode[SignMode.TWO_LINES_TEXT.ordinal()] = 2;
        $SwitchMap$com$alvador$welcomesign$logic$SignMode[SignMode.IMAGE.ordinal()] = 3;
        $SwitchMap$com$alvador$welcomesign$logic$SignMode[SignMode.TEXT_OVER_IMAGE.ordinal()] = 4;
        $SwitchMap$com$alvador$welcomesign$logic$SignMode[SignMode.TEXT_WITH_IMAGE_LEFT.ordinal()] = 5;
        $SwitchMap$com$alvador$welcomesign$logic$SignMode[SignMode.TEXT_WITH_IMAGE_RIGHT.ordinal()] = 6;
        $SwitchMap$com$alvador$welcomesign$logic$SignMode[SignMode.TEXT_WITH_IMAGE_TOP.ordinal()] = 7;
        $SwitchMap$com$alvador$welcomesign$logic$SignMode[SignMode.TEXT_WITH_IMAGE_BOTTOM.ordinal()] = 8;
    }
}
