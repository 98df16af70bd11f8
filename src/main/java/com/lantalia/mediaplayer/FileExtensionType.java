package com.lantalia.mediaplayer;

/**
 * Chooses the browser filter. Directory lists only folders and adds the choose-directory button.
 */
public enum FileExtensionType {
    FileExtensionType_Subtitle,
    FileExtensionType_Font,
    FileExtensionType_Directory}
