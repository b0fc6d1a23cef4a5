package id.jalbetra.online.apps.helpers;

/**
 * Made for each notification; it holds nothing yet.
 */
public class ThumbnailImages {
}
