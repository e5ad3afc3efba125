/*
 * Network helpers for the local host: choosing a private address, probing for free TCP ports, and
 * listing hardware addresses. getPrivateAddress keeps its first successful result in a static
 * field for the rest of the process.
 */
package com.galnevel.util.plus;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.ServerSocket;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.Set;
import java.util.TreeSet;

public class SocketPlus {
    private static String privateAddress;

    public static String getPrivateAddress() {
        // A failed lookup is wrapped in a RuntimeException and is not stored, so the next call
        // tries again.
        if (privateAddress == null) {
            try {
                privateAddress = _getPrivateAddress();
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }

        return privateAddress;
    }

    /**
     * Scans every interface for site-local addresses (10/8, 172.16/12, 192.168/16 or IPv6
     * fec0::/10) and prefers one on an interface whose name contains "tun". Within each of the two
     * groups, the last address seen wins. If neither group has one, it falls back to the address
     * of the local host name.
     */
    private static String _getPrivateAddress() throws SocketException, UnknownHostException {
        InetAddress siteLocalAddr = null;
        InetAddress tunnelAddr = null;
        for (Enumeration iter1 = NetworkInterface.getNetworkInterfaces(); iter1.hasMoreElements(); ) {
            NetworkInterface networkInterface = (NetworkInterface) iter1.nextElement();
            for (Enumeration iter2 = networkInterface.getInetAddresses(); iter2.hasMoreElements(); ) {
                InetAddress addr = (InetAddress) iter2.nextElement();
                if (addr.isSiteLocalAddress()) {
                    if (networkInterface.getName().contains("tun")) {
                        tunnelAddr = addr;
                    } else {
                        siteLocalAddr = addr;
                    }
                }
            }
        }

        if (tunnelAddr != null) {
            return tunnelAddr.getHostAddress();
        } else if (siteLocalAddr != null) {
            return siteLocalAddr.getHostAddress();
        } else {
            return Inet4Address.getLocalHost().getHostAddress();
        }
    }

    /**
     * Returns the first port, in array order, that a ServerSocket can bind, and throws if none can
     * be bound.
     */
    public static int nextFreePort(Integer[] ports) {
        for (int port : ports) {
            if (isLocalPortFree(port)) {
                return port;
            }
        }
        throw new RuntimeException("No free port within, %s".formatted(Arrays.toString(ports)));
    }

    /**
     * Binds a server socket on the port and closes it at once. Any bind failure, such as a port
     * already in use or out of range, gives false. Port 0 binds an ephemeral port, so it always
     * reads as free.
     */
    public static boolean isLocalPortFree(int port) {
        try {
            ServerSocket socket = new ServerSocket(port);
            socket.close();
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Formats each non-virtual, non-loopback hardware address as colon-separated uppercase hex
     * pairs, such as 0A:1B:2C:3D:4E:5F. Returns them sorted and deduplicated, in the bracketed
     * form that Set.toString produces.
     */
    public static String getMacAddress() throws SocketException {
        Enumeration<NetworkInterface> iter = NetworkInterface.getNetworkInterfaces();
        Set<String> set = new TreeSet<>();
        while (iter.hasMoreElements()) {
            NetworkInterface networkInterface = iter.nextElement();
            if (!networkInterface.isVirtual() && !networkInterface.isLoopback()) {
                byte[] macAddress = networkInterface.getHardwareAddress();
                if (macAddress != null) {
                    boolean colon = false;
                    StringBuilder buff = new StringBuilder();
                    for (byte address : macAddress) {
                        if (colon) {
                            buff.append(":");
                        } else {
                            colon = true;
                        }
                        // %02X prints a byte as unsigned, so the byte -1 prints as FF.
                        buff.append(String.format("%02X", address));
                    }
                    set.add(buff.toString());
                }
            }
        }
        return set.toString();
    }
}
