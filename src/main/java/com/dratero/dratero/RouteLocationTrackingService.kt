/*
 * Runs a foreground service that shares a driver's live location for one route with a backend.
 * onStartCommand resolves the route from intent extras, then the in-memory route, then storage via
 * ServiceSupport.loadRoute. It persists the route with the token encrypted, posts the ongoing
 * notification and registers for GPS and network fixes once. handleLocation throttles fixes and
 * hands at most one RouteLocationUpdateTask at a time to a single-thread executor. The companion
 * functions make the HTTP calls, and a stop action or a missing route runs stopTracking, which
 * unregisters, wipes the stored route and ends the service.
 */
package com.dratero.dratero

import android.Manifest
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.Intent
import android.content.pm.PackageManager
import android.content.pm.ServiceInfo
import android.location.Location
import android.location.LocationManager
import android.os.Build
import android.os.IBinder
import android.os.Looper
import android.util.Base64
import androidx.core.app.NotificationCompat
import app.calls.RouteLocationListener
import app.calls.TrackingConfig
import routeupload.RouteLocationUpdateTask
import support.ServiceSupport
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL
import java.util.Locale
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import javax.crypto.Cipher
import org.json.JSONObject

class RouteLocationTrackingService : Service() {
    /**
     * Null means no route. onCreate sets it from storage, each start replaces it and stopTracking
     * clears it. handleLocation drops fixes while it is null.
     */
    var currentRoute: TrackingConfig? = null
    /**
     * Time of the last fix handed to the executor, not the last fix received.
     */
    var lastFixTime = 0L
    var lastUpdateTime = 0L
    @Volatile var uploadInFlight = false
    /**
     * Stops repeated starts from registering the listener twice, and tells onDestroy and
     * stopTracking whether there is anything to remove.
     */
    var locationUpdatesActive = false
    val locationManagerHolder: Lazy<LocationManager> = lazy {
        getSystemService(LOCATION_SERVICE) as LocationManager
    }
    /**
     * One worker thread, so uploads run in submission order and never overlap.
     */
    val uploadExecutor: ExecutorService = Executors.newSingleThreadExecutor()
    val locationListener = RouteLocationListener(this)

    override fun onBind(intent: Intent?): IBinder? = null

    override fun onCreate() {
        super.onCreate()
        // Loads the stored route so a sticky restart, whose intent is null, still has a route.
        currentRoute = ServiceSupport.loadRoute(this)
    }

    override fun onDestroy() {
        if (locationUpdatesActive) {
            runCatching {
                locationManagerHolder.value.removeUpdates(locationListener)
            }
            locationUpdatesActive = false
        }
        // Interrupts a running upload and drops queued ones. Unlike stopTracking, this leaves the
        // stored route in place.
        uploadExecutor.shutdownNow()
        super.onDestroy()
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // The stop action is checked first and returns START_NOT_STICKY, so the system does not
        // restart the service.
        if (intent?.action == "com.dratero.dratero.action.STOP_ROUTE_TRACKING") {
            stopTracking()
            return START_NOT_STICKY
        }

        val route = if (intent != null &&
            intent.action == "com.dratero.dratero.action.START_OR_UPDATE_ROUTE_TRACKING"
        ) {
            val routeId = intent.getStringExtra("route_id")?.trim().orEmpty()
            val routeName = intent.getStringExtra("route_name")?.trim().orEmpty()
            val baseUrl = intent.getStringExtra("api_base_url")?.trim().orEmpty()
            val accessToken = intent.getStringExtra("access_token")?.trim().orEmpty()
            // The id, base URL and token must all be non-blank, or route becomes null and the
            // fallback below applies. A blank name becomes "Live route", and trailing slashes are
            // dropped, so "x/api//" becomes "x/api".
            if (routeId.isNotEmpty() && baseUrl.isNotEmpty() && accessToken.isNotEmpty()) {
                TrackingConfig(
                    routeId,
                    routeName.ifEmpty { "Live route" },
                    baseUrl.trimEnd('/'),
                    accessToken,
                )
            } else {
                null
            }
        } else null

        // Fresh extras win, then the route in memory, then storage. A sticky restart with a null
        // intent therefore resumes the route that onCreate loaded.
        val nextRoute = route ?: currentRoute ?: ServiceSupport.loadRoute(this)

        currentRoute = nextRoute
        if (nextRoute == null) {
            stopTracking()
            return START_NOT_STICKY
        }

        val editor = getSharedPreferences("dratero_route_tracking", MODE_PRIVATE).edit()
            .putString("route_id", nextRoute.routeId)
            .putString("route_name", nextRoute.routeName)
            .putString("base_url", nextRoute.baseUrl)
        // The token is stored as Base64 of the GCM IV followed by the ciphertext.
        val cipher = Cipher.getInstance("AES/GCM/NoPadding")
        // No IV is passed, so the cipher generates a fresh one on each init. That is why it is
        // read back from cipher.iv and stored with the ciphertext, and doFinal appends the GCM tag
        // to its output.
        cipher.init(Cipher.ENCRYPT_MODE, ServiceSupport.tokenKey())
        val encrypted = cipher.doFinal(nextRoute.accessToken.toByteArray(Charsets.UTF_8))
        val combined = ByteArray(cipher.iv.size + encrypted.size)
        System.arraycopy(cipher.iv, 0, combined, 0, cipher.iv.size)
        System.arraycopy(encrypted, 0, combined, cipher.iv.size, encrypted.size)
        val encodedToken = Base64.encodeToString(combined, Base64.NO_WRAP)
        editor.putString("token", encodedToken).apply()

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val manager = getSystemService(NotificationManager::class.java)
            // Channels exist only from API 26. The channel is created only when it is missing, so
            // later starts reuse it.
            if (manager.getNotificationChannel("dratero_live_route_location") == null) {
                manager.createNotificationChannel(
                    NotificationChannel(
                        "dratero_live_route_location",
                        "Route live location",
                        NotificationManager.IMPORTANCE_LOW
                    ).apply {
                        description = "Keeps live route location visible while the driver shares tracking."
                        setShowBadge(false)
                    }
                )
            }
        }

        // Prefers the app's launch intent and falls back to an explicit MainActivity intent. Both
        // carry the same flags plus the tab and tracking extras.
        val openIntent = packageManager.getLaunchIntentForPackage(packageName)
            ?.apply {
                addFlags(
                    Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP or
                        Intent.FLAG_ACTIVITY_SINGLE_TOP
                )
                putExtra("open_tab", 4)
                putExtra("route_tracking_active", true)
            }
            ?: Intent(this, MainActivity::class.java).apply {
                addFlags(
                    Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP or
                        Intent.FLAG_ACTIVITY_SINGLE_TOP
                )
                putExtra("open_tab", 4)
                putExtra("route_tracking_active", true)
            }
        // FLAG_UPDATE_CURRENT refreshes the extras of an existing PendingIntent with this request
        // code. FLAG_IMMUTABLE is required when targeting Android 12 and later.
        val pendingIntent = PendingIntent.getActivity(
            this,
            64023,
            openIntent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE,
        )

        val notification = NotificationCompat.Builder(this, "dratero_live_route_location").apply {
            setSmallIcon(R.drawable.notification_icon)
            setContentTitle(nextRoute.routeName)
            setContentText("Sharing live route location")
            setCategory(NotificationCompat.CATEGORY_NAVIGATION)
            setOngoing(true)
            setOnlyAlertOnce(true)
            setContentIntent(pendingIntent)
        }.build()

        // Runs on every start, including updates, so the notification title follows the latest
        // route name. From API 29 it also declares the location service type.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            startForeground(64023, notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_LOCATION)
        } else {
            startForeground(64023, notification)
        }

        // Skipped when updates are already active, so an update start only swaps the route and the
        // notification.
        if (!locationUpdatesActive) {
            val hasFinePermission = checkSelfPermission(
                Manifest.permission.ACCESS_FINE_LOCATION
            ) == PackageManager.PERMISSION_GRANTED
            val hasCoarsePermission = checkSelfPermission(
                Manifest.permission.ACCESS_COARSE_LOCATION
            ) == PackageManager.PERMISSION_GRANTED
            // If neither permission is granted, nothing is requested, yet the service stays in the
            // foreground and returns START_STICKY.
            if (hasFinePermission || hasCoarsePermission) {
                // Each provider gets its own runCatching, so one that throws, such as GPS with
                // only coarse permission, does not block the other. Updates are at least 2000 ms
                // and 5 m apart and are delivered on the main looper.
                listOf(LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER).forEach { provider ->
                    runCatching {
                        if (locationManagerHolder.value.isProviderEnabled(provider)) {
                            locationManagerHolder.value.requestLocationUpdates(
                                provider,
                                2000L,
                                5.0f,
                                locationListener,
                                Looper.getMainLooper()
                            )
                            // Set once a provider is registered, so a start with both providers
                            // disabled leaves registration to a later start. Later starts then skip
                            // it until stopTracking or onDestroy resets it.
                            locationUpdatesActive = true
                        }
                    }
                }
                // Seeds an immediate upload from the cached fix, GPS first and then network,
                // without waiting for the first callback.
                runCatching {
                    (locationManagerHolder.value.getLastKnownLocation(LocationManager.GPS_PROVIDER)
                        ?: locationManagerHolder.value.getLastKnownLocation(LocationManager.NETWORK_PROVIDER))
                        ?.let { handleLocation(it) }
                }
            }
        }

        // If the process is killed, the system restarts the service with a null intent, and the
        // fallback above turns that back into the stored route.
        return START_STICKY
    }

    fun handleLocation(location: Location) {
        val now = System.currentTimeMillis()
        // Example: a fix dispatched at 10000 ms blocks one at 11500 ms (1500 < 2000) but not one
        // at 12000 ms.
        if (now - lastFixTime < 2000L) return
        if (uploadInFlight) return
        val route = currentRoute ?: return
        // Time and flag are set only for dispatched fixes, so dropped fixes never move the
        // throttle window.
        lastFixTime = now
        uploadInFlight = true
        uploadExecutor.execute(RouteLocationUpdateTask(now, this, route, location))
    }

    /**
     * Unregisters the listener, forgets the route in memory and in storage, removes the
     * notification and stops the service. Uploads already queued still run, because the executor
     * is shut down only in onDestroy.
     */
    fun stopTracking() {
        if (locationUpdatesActive) {
            runCatching {
                locationManagerHolder.value.removeUpdates(locationListener)
            }
            locationUpdatesActive = false
        }
        // Clearing the in-memory and stored route and token means a later start with no usable
        // extras stops instead of resuming.
        currentRoute = null
        getSharedPreferences("dratero_route_tracking", MODE_PRIVATE).edit().clear().apply()
        stopForeground(STOP_FOREGROUND_REMOVE)
        stopSelf()
    }

    companion object {
        @JvmStatic
        @Throws(IOException::class)
        fun postRouteUpdate(route: TrackingConfig, payload: JSONObject) {
            // Trims again so the path gets a single slash even for a route built without the trim
            // in onStartCommand.
            val url = URL("${route.baseUrl.trimEnd('/')}/agents/route-updates")
            val connection = (url.openConnection() as HttpURLConnection).apply {
                requestMethod = "POST"
                // A connect timeout of 12 s or a read timeout of 15 s surfaces to the caller as an
                // IOException.
                connectTimeout = 12000
                readTimeout = 15000
                doOutput = true
                setRequestProperty("Accept", "application/json")
                setRequestProperty("Content-Type", "application/json")
                setRequestProperty("Authorization", "Bearer ${route.accessToken}")
            }
            try {
                connection.outputStream.use { output ->
                    output.write(payload.toString().toByteArray(Charsets.UTF_8))
                }
                // Returns normally for any status. The body is never read, only closed, so the
                // caller learns of failure only through an IOException.
                val code = connection.responseCode
                val stream = if (code in 200..299) connection.inputStream else connection.errorStream
                stream?.close()
            } finally {
                connection.disconnect()
            }
        }

        /**
         * Returns true when the server rejects the token or no longer reports this route as the
         * current, unfinished one; false while it is still running or the check fails.
         */
        @JvmStatic
        @Throws(IOException::class)
        fun shouldStopTracking(route: TrackingConfig): Boolean {
            // Only building the URL and opening the connection can throw out of here. Any failure
            // inside the try, including network errors and malformed JSON, yields false.
            val url = URL("${route.baseUrl.trimEnd('/')}/routes/mine/current")
            val connection = (url.openConnection() as HttpURLConnection).apply {
                requestMethod = "GET"
                connectTimeout = 10000
                readTimeout = 12000
                setRequestProperty("Accept", "application/json")
                setRequestProperty("Authorization", "Bearer ${route.accessToken}")
            }
            return try {
                val code = connection.responseCode
                when (code) {
                    HttpURLConnection.HTTP_UNAUTHORIZED,
                    HttpURLConnection.HTTP_FORBIDDEN -> true
                    // Other error statuses, such as 500, return false, so tracking continues.
                    !in 200..299 -> false
                    else -> {
                        val body = connection.inputStream.bufferedReader(Charsets.UTF_8).use { it.readText() }
                        // A 2xx reply with an empty body or a JSON null means no current route, so
                        // stop.
                        if (body.isBlank() || body == "null") {
                            true
                        } else {
                            val payload = JSONObject(body)
                            // Accepts the route wrapped in "data" or at the top level. The id
                            // falls back from "id" to "route_id", and the status falls back from
                            // "route_status" to "status".
                            val routeJson = payload.optJSONObject("data") ?: payload
                            val currentRouteId = routeJson.optString("id", routeJson.optString("route_id", ""))
                                .trim()
                            val routeStatus = routeJson.optString(
                                "route_status",
                                routeJson.optString("status", "")
                            ).lowercase(Locale.ROOT)
                            // Example: for route r1, id r1 with status "Cancelled" lowercases to
                            // "cancelled" and returns true, while status "in_progress" returns
                            // false. A different or missing id also returns true.
                            currentRouteId.isEmpty() ||
                                currentRouteId != route.routeId ||
                                routeStatus.contains("complete") ||
                                routeStatus.contains("cancel") ||
                                routeStatus.contains("finish")
                        }
                    }
                }
            } catch (error: Exception) {
                false
            } finally {
                connection.disconnect()
            }
        }
    }
}
