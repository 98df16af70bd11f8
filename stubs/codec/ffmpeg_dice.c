/*
 * Stand-in for the codec pack's native library (libffmpeg_dice.so of the package
 * com.lantalia.mediaplayer.tegra2). The real pack is a separate device part and is not
 * part of this source; this empty library only lets DiceLoadLibrary find a file at the
 * path it checks. It decodes nothing: the decoding stand-ins under stubs/ hand that on.
 */
