/*
 * Download callbacks: start, progress as a value with finished and total counts, finish with a
 * file string, and error with a message.
 */
package com.drarino.ad.sdk.interfaces;

import java.io.Serializable;

/**
 * Extending Serializable means every implementation must be serializable, so it can travel in maps
 * like the image feed's extras.
 */
public interface IDrarinoDownloadListener extends Serializable {
    void start();
    
    void progress(int progress, long finished, long total);
    
    void finish(String file);
    
    void error(String message);
}
