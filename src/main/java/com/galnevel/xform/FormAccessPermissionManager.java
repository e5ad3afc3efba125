/*
 * Decides once per form and caller whether the caller's roles may open the form and, if so, which
 * grid, section and field components they may not see; both answers are kept for the getters. Role
 * entries in a permission matrix override its default whenever the map has any. The target is
 * hidden only if at least one caller role has an entry and none of those entries grants read or a
 * write permission. Roles absent from the map impose nothing.
 */
package com.galnevel.xform;

import com.google.common.collect.Sets;
import com.galnevel.api.meta.base.Types.EnumDefnPermission;
import com.galnevel.api.meta.base.Types.MetaIdComp;
import com.galnevel.api.meta.base.Types.MetaIdRole;
import com.galnevel.api.meta.base.dto.DefnComp;
import com.galnevel.api.meta.base.dto.DefnDtoPermissionMatrix;
import com.galnevel.api.meta.base.dto.DefnField;
import com.galnevel.api.meta.base.dto.DefnForm;
import com.galnevel.api.meta.base.dto.DefnGrid;
import com.galnevel.api.meta.base.dto.DefnSection;

import java.util.HashSet;
import java.util.Set;

public class FormAccessPermissionManager {
    /**
     * Permissions that grant access; a caller whose mapped permissions all fall outside this set
     * is denied.
     */
    private static final Set<EnumDefnPermission> compAccessPermissionSet = Set.of(EnumDefnPermission.read, EnumDefnPermission.write,
            EnumDefnPermission.writeOnce, EnumDefnPermission.writeOnInsert);

    private final Set<MetaIdComp> inaccessibleCompIdSet;
    private final boolean isFormAccessible;

    public FormAccessPermissionManager(DefnForm defnForm, Set<MetaIdRole> callerRoleIdSet) {
        isFormAccessible = computeFormAccessPermission(defnForm, callerRoleIdSet);
        if (isFormAccessible) {
            inaccessibleCompIdSet = computeInaccessibleCompIdSet(defnForm, callerRoleIdSet);
        } else {
            // An inaccessible form leaves the set empty, so isCompInaccessible reports false for
            // every component and form access must be checked first.
            inaccessibleCompIdSet = Set.of();
        }
    }

    private static boolean computeFormAccessPermission(DefnForm defnForm, Set<MetaIdRole> callerRoleIdSet) {
        DefnDtoPermissionMatrix permissionMatrix = defnForm.permissionMatrix;
        // No roles means no access, before the matrix is even read; a form without a matrix is
        // open to any caller with roles.
        if (callerRoleIdSet == null || callerRoleIdSet.isEmpty()) {
            return false;
        }
        if (permissionMatrix == null) {
            return true;
        }
        // As for components, a hide or invisible default counts only when the map is empty.
        if (permissionMatrix.map == null || permissionMatrix.map.isEmpty()) {
            return permissionMatrix.defaultPermission != EnumDefnPermission.hide
                    && permissionMatrix.defaultPermission != EnumDefnPermission.invisible;
        }
        // E.g. roles A and C against map {A: hide, B: read} collect only hide, so the form is
        // hidden; adding role B would open it.
        return !isHiddenPriorityPermissionForRoles(callerRoleIdSet, permissionMatrix);
    }

    private static final Set<MetaIdComp> computeInaccessibleCompIdSet(DefnForm defnForm, Set<MetaIdRole> callerRoleIdSet) {
        if (callerRoleIdSet == null) {
            return Set.of();
        }
        Set<MetaIdComp> inaccessibleCompIdSet = new HashSet<>();
        for (DefnComp defnComp : defnForm.compMap.values()) {
            if (!isValidDefnComp(defnComp)) {
                continue;
            }
            boolean isCompInaccessible = false;
            DefnDtoPermissionMatrix permissionMatrix = defnComp.permissionMatrix;
            if (permissionMatrix != null) {
                // A hide or invisible default marks the component, but the next check replaces
                // that verdict when the map has entries, so a caller with no mapped role then sees
                // it.
                if (permissionMatrix.defaultPermission == EnumDefnPermission.hide || permissionMatrix.defaultPermission == EnumDefnPermission.invisible) {
                    isCompInaccessible = true;
                }
                if (permissionMatrix.map != null && !permissionMatrix.map.isEmpty()) {
                    isCompInaccessible = isHiddenPriorityPermissionForRoles(callerRoleIdSet, permissionMatrix);
                }
            }
            if (isCompInaccessible) {
                // getMetaIdComp casts to the matching subtype; isValidDefnComp above limits input
                // to the three types it handles.
                inaccessibleCompIdSet.add(getMetaIdComp(defnComp));
            }
        }
        return inaccessibleCompIdSet;
    }

    private static boolean isHiddenPriorityPermissionForRoles(Set<MetaIdRole> callerRoleIdSet, DefnDtoPermissionMatrix permissionMatrix) {
        Set<EnumDefnPermission> callerCompPermissionSet = new HashSet<>();
        for (MetaIdRole callerRoleId : callerRoleIdSet) {
            EnumDefnPermission permission = permissionMatrix.map.get(callerRoleId);
            if (permission != null) {
                callerCompPermissionSet.add(permission);
            }
        }
        // An empty collected set means the matrix says nothing about these roles, which counts as
        // not hidden.
        return !callerCompPermissionSet.isEmpty() && Sets.intersection(compAccessPermissionSet, callerCompPermissionSet).isEmpty();
    }

    private static boolean isValidDefnComp(DefnComp defnComp) {
        // Other component kinds are never checked or reported as inaccessible.
        return defnComp instanceof DefnGrid || defnComp instanceof DefnSection || defnComp instanceof DefnField;
    }

    private static MetaIdComp getMetaIdComp(DefnComp defnComp) {
        if (defnComp instanceof DefnGrid defnGrid) {
            return defnGrid.metaId;
        } else if(defnComp instanceof DefnSection defnSection) {
            return defnSection.metaId;
        } else {
            return ((DefnField) defnComp).metaId;
        }
    }
    
    public boolean isCompInaccessible(MetaIdComp compId) {
        return inaccessibleCompIdSet.contains(compId);
    }
    
    public boolean isFormAccessible() {
        return isFormAccessible;
       }
}
