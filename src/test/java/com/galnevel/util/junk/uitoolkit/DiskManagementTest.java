/*
 * Checks DiskManagement's OS detection, root path choice and space figures, first against the
 * running machine and then against fixed OS name strings. figuresForThisMachine compares the
 * results with System properties and java.io.File, while osNames passes lowercase names directly,
 * so its cases hold on any host.
 */
package com.galnevel.util.junk.uitoolkit;

import org.junit.jupiter.api.Test;

import java.io.File;

import static org.assertj.core.api.Assertions.assertThat;

class DiskManagementTest {

    @Test
    void figuresForThisMachine() {
        String os = DiskManagement.getOSType();
        // getOSType is expected to give os.name lowercased, which is why every literal name in
        // osNames is lowercase.
        assertThat(os).isEqualTo(System.getProperty("os.name").toLowerCase());
        String path = DiskManagement.getPath(os);
        assertThat(path).isEqualTo(DiskManagement.isWindows(os) ? "C:" : "/");
        long total = DiskManagement.getSpace(path, DiskManagement.SpaceType.Total);
        long free = DiskManagement.getSpace(path, DiskManagement.SpaceType.Free);
        long usable = DiskManagement.getSpace(path, DiskManagement.SpaceType.Usable);
        assertThat(total).isPositive().isEqualTo(new File(path).getTotalSpace());
        // The expected order is usable ≤ free ≤ total, all above zero, for the root or C: drive.
        assertThat(free).isPositive().isLessThanOrEqualTo(total);
        assertThat(usable).isPositive().isLessThanOrEqualTo(free);
        // A path that does not exist is expected to give 0 rather than throw.
        assertThat(DiskManagement.getSpace("/no/such/partition", DiskManagement.SpaceType.Total)).isZero();
    }

    @Test
    void osNames() {
        assertThat(DiskManagement.isUnix("linux")).isTrue();
        assertThat(DiskManagement.isMac("mac os x")).isTrue();
        assertThat(DiskManagement.isWindows("windows 11")).isTrue();
        assertThat(DiskManagement.isSolaris("sunos")).isTrue();
        assertThat(DiskManagement.getPath("mac os x")).isEqualTo("/");
        assertThat(DiskManagement.getPath("sunos")).isEqualTo("/");
        assertThat(DiskManagement.getPath("windows 11")).isEqualTo("C:");
    }
}
