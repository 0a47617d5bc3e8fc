package com.hitomi.tilibrary.style.progress;

/**
 * Stand-in for Transferee's pie progress indicator (not served); the stand-in preview shows no progress.
 */
public class ProgressPieIndicator {
}
