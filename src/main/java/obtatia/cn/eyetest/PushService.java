/*
 * Subclasses JPush's common service and adds nothing, giving the app its own component.
 */
package obtatia.cn.eyetest;

import cn.jpush.android.service.JCommonService;

public class PushService extends JCommonService
{
}
