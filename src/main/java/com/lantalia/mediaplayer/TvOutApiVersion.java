/*
 * TvOutSubtitleController sets this by probing; EMPTYAPI means no usable TV-out service was found.
 */
package com.lantalia.mediaplayer;

enum TvOutApiVersion {
    API1,
    API2,
    API3,
    API4,
    EMPTYAPI}
