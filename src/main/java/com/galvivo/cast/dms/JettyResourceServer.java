/*
 * share and getPort are static, so the shared-path set and the running port are common to every
 * instance. share adds a path to the set. For each request, the filter rebuilds the request path
 * and checks it against the set before Jetty's DefaultServlet reads the file from the filesystem
 * root. getPort reports a real port only after run has started the server and before stop; a
 * caller such as Utils.convertUrl treats -1 as no server.
 */
package com.galvivo.cast.dms;

import com.galvivo.utils.debug.DLog;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.servlet.DefaultServlet;
import org.eclipse.jetty.servlet.FilterHolder;
import org.eclipse.jetty.servlet.ServletContextHandler;

import java.io.IOException;
import java.util.EnumSet;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

import javax.servlet.DispatcherType;
import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Http server (Jetty) that lets a DLNA device fetch local media files: a file shared through
 * {@link #share(String)} is served under its own path, with range requests for seeking. Other
 * paths answer 404. run() starts it and blocks until stop().
 */
public class JettyResourceServer implements Runnable {

    /**
     * Holds paths exactly as the filter rebuilds them, e.g. "/sdcard/a.mp4". The copy-on-write set
     * lets share and the server's request threads use it together without a lock.
     */
    private static final Set<String> sharedPaths = new CopyOnWriteArraySet<>();
    /**
     * Volatile, so a thread that calls getPort sees the value run or stop wrote on another thread.
     */
    private static volatile int runningPort = -1;

    private final Server server;

    public JettyResourceServer(int port) {
        // With a port of 0, Jetty binds any free port; run reads the actual one back from the
        // connector.
        server = new Server(port);
        ServletContextHandler context = new ServletContextHandler();
        context.setContextPath("/");
        // A resource base of "/" makes a request path equal to the absolute file path, so
        // "/sdcard/a.mp4" maps to that file.
        context.setResourceBase("/");
        context.addFilter(new FilterHolder(new SharedOnlyFilter()), "/*", EnumSet.of(DispatcherType.REQUEST));
        // dirAllowed false keeps the servlet from listing directories.
        context.addServlet(DefaultServlet.class, "/").setInitParameter("dirAllowed", "false");
        server.setHandler(context);
    }

    /** The port of the server that runs now, or -1. */
    public static int getPort() {
        return runningPort;
    }

    /** Lets the devices fetch this file. */
    public static void share(String path) {
        sharedPaths.add(path);
    }

    @Override
    public void run() {
        try {
            server.start();
            // Read only after start, because that is when the connector has bound its port.
            runningPort = ((ServerConnector) server.getConnectors()[0]).getLocalPort();
            DLog.debug("JettyResourceServer", "serving on port " + runningPort);
            // join blocks the calling thread until the server stops.
            server.join();
        } catch (Exception e) {
            DLog.error("JettyResourceServer", "server failed: " + e);
        }
    }

    public void stop() {
        // Cleared before stopping, so getPort gives -1 while the server shuts down.
        runningPort = -1;
        try {
            server.stop();
        } catch (Exception e) {
            DLog.error("JettyResourceServer", "stop failed: " + e);
        }
    }

    private static class SharedOnlyFilter implements Filter {
        @Override
        public void init(FilterConfig filterConfig) {
        }

        @Override
        public void doFilter(ServletRequest request, ServletResponse response, FilterChain chain)
                throws IOException, javax.servlet.ServletException {
            HttpServletRequest httpRequest = (HttpServletRequest) request;
            String pathInfo = httpRequest.getPathInfo();
            // The container decodes both parts, so a url that encodePath built with %20 matches a
            // shared path that contains a space.
            String path = httpRequest.getServletPath() + (pathInfo == null ? "" : pathInfo);
            if (!sharedPaths.contains(path)) {
                ((HttpServletResponse) response).sendError(HttpServletResponse.SC_NOT_FOUND);
                return;
            }
            chain.doFilter(request, response);
        }

        @Override
        public void destroy() {
        }
    }
}
