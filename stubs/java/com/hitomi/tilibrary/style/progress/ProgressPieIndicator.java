/*
 * Stand-in for Transferee's pie progress indicator (not served); the stand-in preview shows no progress.
 */
package com.hitomi.tilibrary.style.progress;

public class ProgressPieIndicator {
}
