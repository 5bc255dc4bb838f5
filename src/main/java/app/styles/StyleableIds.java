package app.styles;

/**
 * Each array lists attribute ids in ascending order, as obtainStyledAttributes expects. A value's
 * position is the index callers read from the resulting TypedArray, so inserting or reordering an
 * id shifts every later index. The arrays are androidx.preference's styleables, named as in its
 * R.styleable.
 */
public abstract class StyleableIds {
    public static final int[] CheckBoxPreference = {16843247, 16843248, 16843249, 2130968714, 2130968935, 2130968936};
    public static final int[] DialogPreference = {16843250, 16843251, 16843252, 16843253, 16843254, 16843255, 2130968707, 2130968708,
            2130968709, 2130968713, 2130968823, 2130968844};
    public static final int[] EditTextPreference = {2130968992};
    /**
     * Same ids as MultiSelectListPreference with EditTextPreference's single id appended last.
     */
    public static final int[] ListPreference = {16842930, 16843256, 2130968741, 2130968742, 2130968992};
    public static final int[] MultiSelectListPreference = {16842930, 16843256, 2130968741, 2130968742};
    public static final int[] Preference = {16842754, 16842765, 16842766, 16842994, 16843233, 16843238, 16843240, 16843241,
            16843242, 16843243, 16843244, 16843245, 16843246, 16843491, 16844124, 16844129, 2130968621, 2130968623,
            2130968703, 2130968705, 2130968739, 2130968740, 2130968766, 2130968775, 2130968776, 2130968787, 2130968790,
            2130968793, 2130968826, 2130968836, 2130968889, 2130968893, 2130968910, 2130968934, 2130968970, 2130968997};
    public static final int[] PreferenceGroup = {16843239, 2130968785, 2130968827};
    public static final int[] PreferenceImageView = {16843039, 16843040, 2130968814, 2130968815};
    public static final int[] SeekBarPreference = {16842994, 16843062, 2130968616, 2130968818, 2130968886, 2130968896, 2130968991};
    public static final int[] SwitchPreference = {16843247, 16843248, 16843249, 16843627, 16843628, 2130968714, 2130968935, 2130968936,
            2130968944, 2130968945};
    /**
     * Same contents as SwitchPreference, but held in a separate array object.
     */
    public static final int[] SwitchPreferenceCompat = {16843247, 16843248, 16843249, 16843627, 16843628, 2130968714, 2130968935, 2130968936,
            2130968944, 2130968945};
}
