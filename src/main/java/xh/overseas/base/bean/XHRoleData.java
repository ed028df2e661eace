package xh.overseas.base.bean;

/**
 * Role data handed to XHBaseSdk.submitACHV; a channel's own role bean extends it.
 */
public class XHRoleData {
}
