package download

import app.download.DownloadsManager

/**
 * The name the app uses for the download manager: DownloadService.start(context, user, password, quality)
 * initializes it, and DownloadService is the manager handed to DownloadRepository.initialize.
 */
typealias DownloadService = DownloadsManager
