// Stand-in for the Linphone SDK 4.x (not served here; a device-level SIP engine, no network): local SIP signaling ports.
package org.linphone.core;

public class Transports {
    private int udpPort;
    private int tcpPort;

    Transports(int udpPort, int tcpPort) {
        this.udpPort = udpPort;
        this.tcpPort = tcpPort;
    }

    public int getUdpPort() {
        return udpPort;
    }

    public void setUdpPort(int udpPort) {
        this.udpPort = udpPort;
    }

    public int getTcpPort() {
        return tcpPort;
    }

    public void setTcpPort(int tcpPort) {
        this.tcpPort = tcpPort;
    }
}
